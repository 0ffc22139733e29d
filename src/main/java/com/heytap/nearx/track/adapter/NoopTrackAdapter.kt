/*
 * Used when no tracking backend is available; track drops every event.
 */
package com.heytap.nearx.track.adapter

internal class NoopTrackAdapter : TrackAdapter() {
    override fun track(type: Int, categoryId: String, eventId: String) {
    }
}
