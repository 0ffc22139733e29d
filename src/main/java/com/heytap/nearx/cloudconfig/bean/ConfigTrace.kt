package com.heytap.nearx.cloudconfig.bean

/**
 * A trace; its type picks the logger that writes it.
 */
data class ConfigTrace(private val traceType: Int) {
    /**
     * The trace loggers print this type in each line.
     */
    fun traceType() = traceType
}
