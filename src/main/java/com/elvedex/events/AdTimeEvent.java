package com.elvedex.events;

/** Posted every 15 s while home is in front. */
public class AdTimeEvent {
}
