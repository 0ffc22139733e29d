/*
 * Base for event reporters: callers chain addProperty to fill a property map, then call track,
 * which each subclass delivers to its own backend. create picks an adapter in this order: a
 * supplied callback, an initialised NearxTrackHelper, the statistics switch being on, and
 * otherwise no-op.
 */
package com.heytap.nearx.track.adapter

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.statistics.NearMeStatistics

/**
 * 根据外部环境，采取不同的触达策略
 *
 * Custom >> V2 >> V1 >> NoOP
 */

abstract class TrackAdapter {

    /**
     * Null values are skipped and a repeated key overwrites the earlier value; it returns this so
     * calls can be chained.
     */
    fun addProperty(key: String, value: String?): TrackAdapter {
        value?.also { properties[key] = it }
        return this
    }

    abstract fun track(type: Int, categoryId: String, eventId: String)

    protected val properties = mutableMapOf<String, String>()

    companion object Factory {
        internal const val TAG = "TrackAdapter"

        // Catching Throwable rather than Exception also treats errors, such as a class that fails
        // to load, as not ready.
        private val isTrackHelperReady: Boolean
            get() {
                return try {
                    NearxTrackHelper.hasInit
                } catch (e: Throwable) {
                    false
                }
            }

        private fun isStatisticsOn(context: Context): Boolean {
            return try {
                NearMeStatistics.isSwitchOn(context)
            } catch (e: Throwable) {
                false
            }
        }

        fun create(context: Context, callback: StatisticCallback?, logger: Logger): TrackAdapter {
            return when {
                callback != null -> CustomTrackAdapter(context, callback, logger)
                isTrackHelperReady -> V2TrackAdapter(logger)
                isStatisticsOn(context) -> V1TrackAdapter(context, logger)

                else -> NoopTrackAdapter()
            }
        }
    }
}
