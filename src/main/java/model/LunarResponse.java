package model;

import java.util.List;

/**
 * Answer of the lunar info service: one entry per requested day.
 */
public class LunarResponse {

    private List<LunarDay> days;

    public List<LunarDay> getDays() {
        return days;
    }

    public static class LunarDay {
        /** The day, in millis. */
        private long time;

        public long getTime() {
            return time;
        }
    }
}
