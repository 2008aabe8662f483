package model

/** The lunar info service's answer: one entry per requested day. */
class LunarResponse {
    var days: List<LunarDay>? = null

    /** The lunar info of the day holding time (epoch milliseconds). */
    class LunarDay {
        var time: Long = 0
    }
}
