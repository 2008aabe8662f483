/*
 * Has no fields or methods; the event carries nothing but its type.
 */
package com.elvedex.common.events;

public class HomeTab1Event {
}
