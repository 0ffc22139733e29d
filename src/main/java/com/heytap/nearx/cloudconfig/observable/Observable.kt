package com.heytap.nearx.cloudconfig.observable

/**
 * A config query run for each subscriber.
 */
class Observable<T>(private val source: () -> T) {
    fun subscribe(subscriber: (T) -> Unit) {
        // Runs the query on the subscriber's thread, once per subscribe, with no caching.
        subscriber(source())
    }
}
