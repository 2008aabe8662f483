package com.module.point;

import com.teldalin.apptools.HiPoint;

/** Reports a named point without parameters. */
public class PointReporter {
    public static void report(String name) {
        HiPoint.putPoint(name, null);
    }
}
