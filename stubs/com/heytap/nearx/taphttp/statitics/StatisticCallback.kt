package com.heytap.nearx.taphttp.statitics

import android.content.Context

/**
 * Stand-in for the caller's statistics callback, handed in by the library's caller.
 */
interface StatisticCallback {
    fun recordCustomEvent(context: Context, type: Int, categoryId: String, eventId: String, properties: Map<String, String>)
}
