/*
 * Prints each message to the Android log at the caller's priority and tag, prefixed with the trace
 * type.
 */
package com.heytap.nearx.cloudconfig.trace

import android.util.Log
import com.heytap.nearx.cloudconfig.api.Logger
import com.heytap.nearx.cloudconfig.bean.ConfigTrace

/**
 * Writes a trace's lines.
 */
class TraceLogger(private val trace: ConfigTrace) : Logger<Any> {
    override fun log(tag: String, level: Int, message: String) {
        Log.println(level, tag, "trace ${trace.traceType()}: $message")
    }
}
