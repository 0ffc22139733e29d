package com.heytap.nearx.cloudconfig.api

/**
 * Network types as reported to ConfigChangeListener.onNetworkChanged; a connected network is
 * reported by its type name (WIFI, MOBILE, ...).
 */
object NetworkType {
    /**
     * isConnected compares against this, so a connected type name must never equal it.
     */
    fun none() = "NONE"
}
