package com.heytap.statistics.event

/**
 * Stand-in for the statistics service's custom event.
 */
data class CustomEvent(val categoryId: String, val eventId: String, val properties: Map<String, String>)
