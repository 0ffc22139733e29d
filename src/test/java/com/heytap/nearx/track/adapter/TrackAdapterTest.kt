/*
 * TrackAdapter.create chooses where an event goes. A given callback takes priority; otherwise
 * NearxTrackHelper is used once initialised, then NearMeStatistics while switched on, and with
 * none of these ready nothing is recorded. Properties with null values are dropped on every path.
 */
package com.heytap.nearx.track.adapter

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.statistics.NearMeStatistics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackAdapterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Property b is null and never shows up in the output, which keeps only a=1.
     */
    private fun track(callback: StatisticCallback? = null) =
        TrackAdapter.create(context, callback, Logger()).addProperty("a", "1").addProperty("b", null).track(7, "category", "event")

    /**
     * The flags are static, so they are cleared after each test to keep it from affecting later
     * ones.
     */
    @After
    fun reset() {
        NearxTrackHelper.hasInit = false
        NearMeStatistics.switchOn = false
    }

    @Test
    fun createPicksTheFirstReadyBackend() {
        val recorded = mutableListOf<String>()
        NearxTrackHelper.hasInit = true
        NearMeStatistics.switchOn = true
        track(object : StatisticCallback {
            override fun recordCustomEvent(context: Context, type: Int, categoryId: String, eventId: String,
                                           properties: Map<String, String>) {
                recorded += "$type $categoryId $eventId $properties"
            }
        })
        assertEquals(listOf("7 category event {a=1}"), recorded)

        track()
        // This path logs an empty category and sends nothing to NearMeStatistics, since that tag
        // still has only one line at the end.
        assertEquals(listOf("commit type=7 category= event=event {a=1}"), ShadowLog.getLogsForTag("TrackEvent").map { it.msg })

        NearxTrackHelper.hasInit = false
        track()
        assertEquals(listOf("onBaseEvent type=7 CustomEvent(categoryId=category, eventId=event, properties={a=1})"),
            ShadowLog.getLogsForTag("NearMeStatistics").map { it.msg })

        NearMeStatistics.switchOn = false
        track()
        // With both flags off and no callback, the counts stay at one line each.
        assertEquals(1, ShadowLog.getLogsForTag("TrackEvent").size)
        assertEquals(1, ShadowLog.getLogsForTag("NearMeStatistics").size)
    }
}
