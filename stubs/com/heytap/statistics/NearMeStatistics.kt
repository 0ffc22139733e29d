package com.heytap.statistics

import android.content.Context
import android.util.Log
import com.heytap.statistics.event.CustomEvent

/**
 * Stand-in for the statistics service: its switch is set by the app (or a test), and each event
 * is logged.
 */
object NearMeStatistics {
    @Volatile
    var switchOn = false

    fun isSwitchOn(context: Context) = switchOn

    fun onBaseEvent(context: Context, type: Int, event: CustomEvent) {
        Log.i("NearMeStatistics", "onBaseEvent type=$type $event")
    }
}
