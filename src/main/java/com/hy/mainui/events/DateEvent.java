/*
 * Serializable event object carrying a Calendar in a package-private field.
 */
package com.hy.mainui.events;

import java.io.Serializable;
import java.util.Calendar;

public class DateEvent implements Serializable {
    Calendar date;
}
