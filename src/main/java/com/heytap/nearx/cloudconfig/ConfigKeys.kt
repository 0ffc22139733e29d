package com.heytap.nearx.cloudconfig

/**
 * System properties that hold a region code.
 */
object ConfigKeys {
    /** The region the user set. */
    fun user() = "persist.sys.cloudconfig.user_region"

    /** The region the tracking service reports. */
    fun track() = "persist.sys.cloudconfig.track_region"
}
