package com.heytap.nearx.cloudconfig.bean

/**
 * A config at a version.
 */
data class ConfigInfoKey(val configId: String, val type: Int, val version: Int)
