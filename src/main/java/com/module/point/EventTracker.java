package com.module.point;

/** Tracks a named event as a point. */
public class EventTracker {
    public static void track(String name) {
        PointReporter.report(name);
    }
}
