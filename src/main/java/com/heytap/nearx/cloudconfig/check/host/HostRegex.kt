package com.heytap.nearx.cloudconfig.check.host

/**
 * A host URL with its scheme, such as https://cfg.example.com or http://localhost:8080.
 */
object HostRegex {
    private val pattern = Regex("^https?://[\\w.-]+(:\\d+)?/?$")

    fun getPattern() = pattern
}
