package com.heytap.nearx.cloudconfig.api

/**
 * Areas with their default config host.
 */
enum class AreaCode(private val host: String) {
    /**
     * Each host matches HostRegex: scheme and host only, no path.
     */
    CN("https://cfg-cn.example.com"),
    SEA("https://cfg-sg.example.com");

    fun host() = host
}
