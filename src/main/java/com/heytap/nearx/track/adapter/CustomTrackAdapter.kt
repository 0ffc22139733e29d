/*
 * Sends each event, together with the collected properties, to the caller's StatisticCallback,
 * after logging those properties.
 */
package com.heytap.nearx.track.adapter

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.StatisticCallback

internal class CustomTrackAdapter(
    private val context: Context,
    private val callback: StatisticCallback,
    private val logger: Logger
) : TrackAdapter() {

    override fun track(type: Int, categoryId: String, eventId: String) {
        logger.d(TAG, "CustomTrackAdapter.track ${properties.toString()}")
        callback.recordCustomEvent(context, type, categoryId, eventId, properties)
    }
}
