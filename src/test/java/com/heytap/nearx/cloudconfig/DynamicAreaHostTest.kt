/*
 * Checks how DynamicAreaHost picks the config-update host when a CloudConfig is built, and how it
 * updates later. The choice depends on the country code, network state and the debug property.
 * Connectivity is controlled through the shadow ConnectivityManager. Domain updates are detected
 * from log lines under the DynamicAreaHost tag. Pending work runs on ThreadDispatcher, which the
 * tests block and drain to control when it runs.
 */
package com.heytap.nearx.cloudconfig

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.heytap.common.Logger
import com.heytap.nearx.cloudconfig.executor.ThreadDispatcher
import com.heytap.nearx.cloudconfig.impl.CloudConfigStatus
import com.heytap.nearx.net.HttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DynamicAreaHostTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))

    private fun cloudConfig(countryCode: String, host: DynamicAreaHost = DynamicAreaHost(), debuggable: Boolean = false,
                            networkEnabled: Boolean = true) =
        CloudConfig(context, Logger(), "product", countryCode, debuggable, networkEnabled, host, HttpClient())

    /**
     * Building the CloudConfig is enough to set the host, which is read straight afterwards.
     */
    private fun hostFor(countryCode: String, debuggable: Boolean = false): String {
        val host = DynamicAreaHost()
        cloudConfig(countryCode, host, debuggable)
        return host.getHost()
    }

    private fun updateLogs() = ShadowLog.getLogsForTag("DynamicAreaHost").map { it.msg }.filter { it.startsWith("③>> 当前国家码") }

    /**
     * A null active network counts as offline.
     */
    private fun setOnline(online: Boolean) = connectivity.setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    /**
     * Waits up to ten seconds for a task posted to the dispatcher now to run, and fails the test
     * otherwise.
     */
    private fun drainDispatcher() {
        val done = CountDownLatch(1)
        ThreadDispatcher.execute { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun getHostChoosesTheAreaHost() {
        assertEquals("https://cfg-cn.example.com", hostFor("CN"))
        assertEquals("https://cfg-cn.example.com", hostFor("oc"))
        assertEquals("https://cfg-in.example.com", hostFor("IN"))
        // cfg-jp.example.com does not resolve: the SEA default
        assertEquals("https://cfg-sg.example.com", hostFor("JP"))
        System.setProperty("heytap.test.env", "http://localhost:1")
        // With debuggable on, the property URL is used as given, including its http scheme.
        assertEquals("http://localhost:1", hostFor("CN", debuggable = true))

        // offline, or with the switch off, the last host (none yet) stays
        setOnline(false)
        // Offline, the host stays empty because no host has been chosen yet.
        assertEquals("", hostFor("IN"))
        setOnline(true)
        val switchedOff = DynamicAreaHost()
        cloudConfig("IN", switchedOff, networkEnabled = false)
        assertEquals("", switchedOff.getHost())
    }

    @Test
    fun countryCodeComesFromTheConfigThenTheDevice() {
        ShadowSystemProperties.override(ConfigKeys.track(), "CN")
        // A country code passed to the config wins over the track property; an empty code falls
        // back to it, giving CN.
        assertEquals("https://cfg-in.example.com", hostFor("IN"))
        assertEquals("https://cfg-cn.example.com", hostFor(""))
        ShadowSystemProperties.override(ConfigKeys.user(), "IN")
        // The user property is read before the track property, so IN wins over CN. With both
        // empty, the locale's country is used.
        assertEquals("IN", CloudConfigStatus.getCountryCode(context, Logger()))
        ShadowSystemProperties.override(ConfigKeys.user(), "")
        ShadowSystemProperties.override(ConfigKeys.track(), "")
        assertEquals(context.resources.configuration.locale.country, CloudConfigStatus.getCountryCode(context, Logger()))
    }

    @Test
    fun configChangesUpdateTheDomainFromTheHardcodedConfig() {
        val config = cloudConfig("in")
        // Changes to other config IDs are ignored. A change to cfg.example.com and a list change
        // each log one update, keeping the code lowercase as given.
        config.configListener.onConfigChanged(2, "other", 1, "")
        assertEquals(emptyList<String>(), updateLogs())
        config.configListener.onConfigChanged(2, "cfg.example.com", 1, "")
        config.configListener.onConfigListChanged(mutableListOf())
        assertEquals(List(2) { "③>> 当前国家码是： in, 使用的配置更新域名为： https://cfg-in.example.com" }, updateLogs())

        var errors = 0
        // Updating the domain for JP calls the error callback exactly once.
        cloudConfig("JP", DynamicAreaHost { errors++ }).configListener.onConfigListChanged(mutableListOf())
        assertEquals(1, errors)
    }

    @Test
    fun aPendingUpdateRunsOnceOnTheNextNetworkChange() {
        setOnline(false)
        val config = cloudConfig("JP")
        config.configListener.onConfigListChanged(mutableListOf())
        // Offline, the list change logs no update; it waits for the network.
        assertEquals(emptyList<String>(), updateLogs())

        setOnline(true)
        val gate = CountDownLatch(1)
        // The gate keeps the dispatcher busy while both broadcasts are delivered. The single log
        // line then shows that two network changes run the pending update only once.
        ThreadDispatcher.execute { gate.await() }
        repeat(2) { context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)) }
        shadowOf(Looper.getMainLooper()).idle()
        gate.countDown()
        drainDispatcher()
        assertEquals(listOf("③>> 当前国家码是： JP, 使用的配置更新域名为： https://cfg-sg.example.com"), updateLogs())
        // then refreshed, against a host this machine cannot reach
        assertTrue(ShadowLog.getLogsForTag("Request").any { it.msg.startsWith("url: https://cfg-sg.example.com?body=") })
    }
}
