package com.heytap.nearx.track.event

import android.util.Log
import com.heytap.nearx.track.TrackContext

/**
 * Stand-in for the tracking service's event: commit logs what it was given.
 */
class TrackEvent(private val category: String, private val eventId: String) {
    private val properties = mutableMapOf<String, String>()

    fun add(key: String, value: String) = apply { properties[key] = value }

    fun commit(context: TrackContext) {
        Log.i("TrackEvent", "commit type=${context.type} category=$category event=$eventId $properties")
    }
}
