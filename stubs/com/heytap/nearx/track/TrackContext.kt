package com.heytap.nearx.track

/**
 * Stand-in for the tracking service's per-type context, which commits events of its type.
 */
class TrackContext private constructor(val type: Int) {
    companion object {
        fun get(type: Int) = TrackContext(type)
    }
}
