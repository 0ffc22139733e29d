/*
 * Reports events through NearMeStatistics.onBaseEvent, as a CustomEvent built from the category,
 * the event id and the collected properties.
 */
package com.heytap.nearx.track.adapter

import android.content.Context
import com.heytap.common.Logger
import com.heytap.statistics.NearMeStatistics
import com.heytap.statistics.event.CustomEvent

internal class V1TrackAdapter(
    private val context: Context,
    private val logger: Logger
) : TrackAdapter() {

    override fun track(type: Int, categoryId: String, eventId: String) {
        logger.d(TAG, "V1TrackAdapter.track ${properties.toString()}")
        // create selects this adapter only when the statistics switch was on for the context.
        NearMeStatistics.onBaseEvent(
            context,
            type,
            CustomEvent(categoryId, eventId, properties)
        )
    }
}
