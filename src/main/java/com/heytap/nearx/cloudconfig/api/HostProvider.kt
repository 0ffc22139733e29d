package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.CloudConfig
import java.io.IOException

/**
 * Gives the host that configs are checked against; set up once by the CloudConfig it serves.
 */
interface HostProvider {
    /**
     * Read on every CloudConfig.refresh, after init has run.
     */
    fun getHost(): String

    /**
     * Runs inside the CloudConfig constructor, so a throw here fails that construction.
     */
    @Throws(IOException::class)
    fun init(cloudConfig: CloudConfig)
}
