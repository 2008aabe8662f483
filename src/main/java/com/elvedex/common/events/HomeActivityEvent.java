/*
 * Has no fields or methods; receivers react to the type alone.
 */
package com.elvedex.common.events;

public class HomeActivityEvent {
}
