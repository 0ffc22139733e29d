/*
 * Writes a debug-level line to the Android log under the tag.
 */
package com.heytap.nearx.cloudconfig.utils

import android.util.Log

object ConfigLogger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
