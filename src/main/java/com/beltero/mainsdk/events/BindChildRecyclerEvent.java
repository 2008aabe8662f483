/*
 * Field-less event class; subscribers match it by its type alone.
 */
package com.beltero.mainsdk.events;

public class BindChildRecyclerEvent {
}
