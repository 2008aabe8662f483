package com.elvedex.location;

/**
 * Posted when a single location fails.
 */
public class HyLocationErrorEvent {
}
