/*
 * Prints each message to the Android log at the caller's priority and tag, prefixed "secondary
 * trace" with the trace type.
 */
package com.heytap.nearx.cloudconfig.trace

import android.util.Log
import com.heytap.nearx.cloudconfig.api.Logger
import com.heytap.nearx.cloudconfig.bean.ConfigTrace

/**
 * Writes a secondary trace's lines.
 */
class SecondaryTraceLogger(private val trace: ConfigTrace) : Logger<Any> {
    override fun log(tag: String, level: Int, message: String) {
        Log.println(level, tag, "secondary trace ${trace.traceType()}: $message")
    }
}
