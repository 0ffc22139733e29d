/*
 * Builds a TrackEvent with an empty first argument and the event id, copies every property into
 * it, then commits it to the TrackContext for the given type.
 */
package com.heytap.nearx.track.adapter

import com.heytap.common.Logger
import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.event.TrackEvent

internal class V2TrackAdapter(private val logger: Logger) : TrackAdapter() {

    override fun track(type: Int, categoryId: String, eventId: String) {
        logger.d(TAG, "V2TrackAdapter.track ${properties.toString()}")
        val event = TrackEvent("", eventId)
        properties.forEach { event.add(it.key, it.value) }
        event.commit(TrackContext.get(type))
    }
}
