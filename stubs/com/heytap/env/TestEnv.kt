package com.heytap.env

import java.io.InputStream
import java.net.URL

/**
 * Stand-in for the test environment: its cloud config server is the URL in the system property
 * `heytap.test.env`, on this machine by default.
 */
object TestEnv {
    fun cloudConfigUrl(): String = System.getProperty("heytap.test.env", "http://localhost")

    fun cloudConfigResource(path: String): InputStream = URL("${cloudConfigUrl()}/$path").openStream()
}
