package com.elvedex.events;

/** The ad timer's tick: ad slots on screen refresh their ad. */
public class AdTimeEvent {
}
