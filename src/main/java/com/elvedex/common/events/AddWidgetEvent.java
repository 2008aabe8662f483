/*
 * Has no fields or methods; the event's type alone is the whole message.
 */
package com.elvedex.common.events;

public class AddWidgetEvent {
}
