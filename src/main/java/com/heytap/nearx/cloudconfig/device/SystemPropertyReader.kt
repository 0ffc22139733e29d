/*
 * Reads a system property by key, falling back to default.
 */
package com.heytap.nearx.cloudconfig.device

import android.os.SystemProperties

object SystemPropertyReader {
    fun getString(key: String, default: String): String = SystemProperties.get(key, default)
}
