/*
 * Has no fields or methods; the event's class is its only content.
 */
package com.elvedex.common.events;

public class FlashDestroyEvent {
}
