/*
 * Serializable event type that carries no data.
 */
package com.hy.mainui.events;

import java.io.Serializable;

public class MarkerEvent implements Serializable {
}
