/*
 * Logger.factory chooses a logger by the ConfigTrace type. Types 1 and 9 prefix the package name,
 * type 2 logs the plain line and type 3 adds the secondary prefix. The tag and the WARN level pass
 * through unchanged, so each line can be read back under the Trace tag.
 */
package com.heytap.nearx.cloudconfig.api

import android.util.Log
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    @Test
    fun theTraceTypePicksTheLogger() {
        val context = RuntimeEnvironment.getApplication()
        listOf(1, 2, 3, 9).forEach { Logger.factory.create(context, ConfigTrace(it)).log("Trace", Log.WARN, "line $it") }
        assertEquals(
            listOf("[${context.packageName}] trace 1: line 1", "trace 2: line 2", "secondary trace 3: line 3",
                "[${context.packageName}] trace 9: line 9"),
            ShadowLog.getLogsForTag("Trace").map { it.msg })
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Trace")[0].type)
    }
}
