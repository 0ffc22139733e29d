/*
 * Exercises CloudConfig against the area-host rows and a local HTTP server. getConfig turns an
 * interface into a proxy whose parameters marked CountryCode select rows. Its return type decides
 * whether the caller gets a list, an Observable or a single row. refresh asks the server at the
 * heytap.test.env address for updates and passes the answer to the config's listeners. The server
 * binds to a free loopback port and is stopped after each test.
 */
package com.heytap.nearx.cloudconfig

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.cloudconfig.annotation.CountryCode
import com.heytap.nearx.cloudconfig.bean.Base64Codec
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.cloudconfig.bean.ConfigInfoKey
import com.heytap.nearx.cloudconfig.bean.UpdateItem
import com.heytap.nearx.cloudconfig.condition.MatchConditions
import com.heytap.nearx.cloudconfig.network.CheckUpdateRequester
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.status.ConfigChangeListener
import com.heytap.nearx.net.HttpClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class CloudConfigTest {
    /**
     * Each method tries one return shape or parameter layout: a list, an Observable, an annotated
     * parameter in second place, a type-variable parameter and a parameter carrying an unrelated
     * annotation.
     */
    interface AreaHosts {
        fun inArea(@CountryCode("area") area: String): List<AreaHostEntity>

        fun observe(@CountryCode("countryCode") countryCode: String): Observable<AreaHostEntity>

        fun second(note: String, @CountryCode("countryCode") countryCode: String): AreaHostEntity?

        fun <T> typed(@CountryCode("countryCode") countryCode: T): AreaHostEntity?

        fun other(@Other countryCode: String): AreaHostEntity?
    }

    /**
     * Not a CountryCode annotation, so a parameter carrying only this one is refused, as other()
     * shows.
     */
    annotation class Other

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port; serve reads the chosen port back from the server
     * address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /**
     * The context at "/" catches every path. The handler returns the status and body, and the body
     * length is sent as the content length.
     */
    private fun serve(handler: (HttpExchange) -> Pair<Int, ByteArray>): String {
        server.createContext("/") { exchange ->
            val (code, body) = handler(exchange)
            exchange.sendResponseHeaders(code, body.size.toLong())
            // Closing the response body completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://localhost:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * The unnamed true enables networking; each config gets its own DynamicAreaHost.
     */
    private fun cloudConfig(countryCode: String, debuggable: Boolean = false) =
        CloudConfig(context, Logger(), "product", countryCode, debuggable, true, DynamicAreaHost(), HttpClient())

    @Test
    fun getAreaHostAnswersFromTheHardcodedRows() {
        val areaHosts = cloudConfig("in").getConfig(ConfigType::class.java, "cfg.example.com", 1)
        // Country codes match case-insensitively. For example, "in" finds the IN row, "oc" is
        // served by the CN host, and an empty code falls back to the config's own code "in". An
        // unknown code such as JP gives null.
        assertEquals(AreaHostEntity("IN", "cfg-in.example.com", "SEA"), areaHosts.getAreaHost("in"))
        assertEquals("cfg-cn.example.com", areaHosts.getAreaHost("oc")?.host)
        assertEquals("cfg-in.example.com", areaHosts.getAreaHost("")?.host)
        assertNull(areaHosts.getAreaHost("JP"))
        // Only the config ID cfg.example.com has these rows; ID "other" finds nothing.
        assertNull(cloudConfig("IN").getConfig(ConfigType::class.java, "other", 1).getAreaHost("IN"))
    }

    @Test
    fun returnTypesAndRefusedParameters() {
        val areaHosts = cloudConfig("CN").getConfig(AreaHosts::class.java, "cfg.example.com", 1)
        assertEquals(listOf("IN", "SG"), areaHosts.inArea("sea").map { it.countryCode })
        var observed: AreaHostEntity? = null
        // The subscriber runs before subscribe returns, since observed is checked right after.
        areaHosts.observe("SG").subscribe { observed = it }
        assertEquals("cfg-sg.example.com", observed?.host)
        // An extra unannotated parameter beside the annotated one is accepted.
        assertEquals("cfg-sg.example.com", areaHosts.second("note", "SG")?.host)

        val typeVariable = assertThrows(IllegalArgumentException::class.java) { areaHosts.typed("IN") }
        // Parameters are numbered from 1 in the error message, which also names the interface and
        // method.
        assertTrue(typeVariable.message!!.contains("type variable or wildcard: T (parameter #1)\n    for method AreaHosts.typed"))
        val other = assertThrows(IllegalArgumentException::class.java) { areaHosts.other("IN") }
        assertTrue(other.message!!.contains("(parameter #1)\n    for method AreaHosts.other"))
    }

    @Test
    fun refreshChecksTheHeldConfigsAndTellsTheListeners() {
        var query = ""
        var productHeader: String? = null
        System.setProperty("heytap.test.env", serve { exchange ->
            if (exchange.requestURI.path == "/hardcode_cfg.example.com") {
                200 to javaClass.classLoader!!.getResourceAsStream("hardcode_cfg.example.com")!!.readBytes()
            } else {
                query = exchange.requestURI.rawQuery
                productHeader = exchange.requestHeaders.getFirst("cloud_conf_product_id")
                val answer = CheckUpdateConfigResponse(200, listOf(UpdateItem("cfg.example.com", 1, 2, "https://cdn.example.com/cfg")))
                // The answer reports version 2 for cfg.example.com. It is encoded as protobuf
                // bytes, then gzipped, then standard Base64.
                200 to Base64.getEncoder().encode(Base64Codec.gzip(CheckUpdateConfigResponse.ADAPTER.encode(answer)))
            }
        })
        // debuggable makes the config use the heytap.test.env address as its host.
        val config = cloudConfig("CN", debuggable = true)
        val events = mutableListOf<Any>()
        config.configListener.addListener(object : ConfigChangeListener {
            override fun onNetworkChanged(networkType: String) {}

            override fun onConfigListChanged(configIdList: MutableList<ConfigInfoKey>) {
                events.add(configIdList)
            }

            override fun onConfigChanged(version: Int, configId: String, sign: Int, path: String) {
                events += "$configId v$version $path"
            }
        })

        // Nothing waits after refresh, so the request and the listener calls have finished by the
        // time it returns.
        config.refresh()

        // Splitting at the first '=' keeps any padding inside the body value.
        val params = query.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        assertEquals("2.3.3", params["cloudConfigVersion"])
        val request = CheckUpdateConfigRequest.ADAPTER.decode(
            GZIPInputStream(Base64.getUrlDecoder().decode(params["body"]).inputStream()).readBytes())
        assertEquals("product", request.productId())
        assertEquals("product", productHeader)
        // The held config is reported at version 1.
        assertEquals(listOf(UpdateItem("cfg.example.com", 1, 1)), request.items)
        assertEquals(context.packageName, request.header.packageName)
        // The list change comes first, carrying the new version 2, then the single config change
        // with the CDN path.
        assertEquals(listOf(listOf(ConfigInfoKey("cfg.example.com", 1, 2)), "cfg.example.com v2 https://cdn.example.com/cfg"), events)
    }

    @Test
    fun aFailedCheckAnswersTheHttpCodeOrMinusOne() {
        val url = serve { 500 to "down".toByteArray() }
        val requester = CheckUpdateRequester(HttpClient(), Logger(), "product", MatchConditions(context, "CN"))
        // An HTTP error status is passed through as the code; once the server is stopped, the
        // failed connection gives -1.
        assertEquals(500, requester.checkUpdate(url, emptyList(), 1).code)
        server.stop(0)
        assertEquals(-1, requester.checkUpdate(url, emptyList(), 1).code)
    }
}
