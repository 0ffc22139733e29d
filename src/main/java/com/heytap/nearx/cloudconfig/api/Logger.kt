package com.heytap.nearx.cloudconfig.api

import android.content.Context
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.trace.ContextTraceLogger
import com.heytap.nearx.cloudconfig.trace.SecondaryTraceLogger
import com.heytap.nearx.cloudconfig.trace.TraceLogger

/**
 * Logger
 */
public interface Logger<in T> {
    /**
     * 日志打印
     *
     * @param tag trace tag
     * @param level trace level
     * @param message trace content
     */
    public fun log(tag: String, level: Int, message: String)

    /**
     * 工厂
     */
    public interface Factory<T> {
        /**
         * @param configTrace selects the logger implementation
         */
        fun create(context: Context, configTrace: ConfigTrace): Logger<T>

    }

    public companion object Companion {
        /**
         * default factory for logger
         */
        val factory: Factory<Any> = object : Factory<Any> {
            // the trace type picks the implementation; unknown types fall back to the context logger
            override fun create(context: Context, configTrace: ConfigTrace): Logger<Any> = when (configTrace.traceType()) {
                // Type 1 and every unknown type both produce a ContextTraceLogger, the only logger
                // here that receives the Context.
                1 -> ContextTraceLogger(context, configTrace)
                // Types 2 and 3 ignore the context argument and are built from the trace alone.
                2 -> TraceLogger(configTrace)
                3 -> SecondaryTraceLogger(configTrace)
                else -> ContextTraceLogger(context, configTrace)
            }

        }

    }
}
