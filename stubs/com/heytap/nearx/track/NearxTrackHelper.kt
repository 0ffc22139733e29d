package com.heytap.nearx.track

/**
 * Stand-in for the tracking service's helper; the app (or a test) sets whether it was initialised.
 */
object NearxTrackHelper {
    @Volatile
    var hasInit = false
}
