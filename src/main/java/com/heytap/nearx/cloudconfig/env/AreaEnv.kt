package com.heytap.nearx.cloudconfig.env

/**
 * The release environment's config URLs.
 */
object AreaEnv {
    /**
     * path goes after a single slash, so a leading slash in path doubles it.
     */
    fun configUrl(path: String) = "https://cfg.example.com/$path"

    fun cnUrl() = "https://cfg-cn.example.com"
}
