package com.heytap.nearx.cloudconfig.condition

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.heytap.nearx.cloudconfig.core.network.NetworkMonitor

/**
 * What a check-update request tells of the device and app, read when it is sent.
 */
class MatchConditions(
    private val context: Context,
    private val regionCode: String,
    private val customParams: Map<String, String> = emptyMap()
) {
    /** These conditions with the switch sent as the custom parameter "switch". */
    fun withSwitch(switch: Int) = MatchConditions(context, regionCode, customParams + ("switch" to switch.toString()))

    /**
     * Every getter reads the device when called, so a request reflects the device at send time.
     * Nothing is cached.
     */
    fun packageName(): String = context.packageName

    @Suppress("DEPRECATION")
    fun versionCode() = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

    /** The store that installed the app. */
    @Suppress("DEPRECATION")
    fun channel() = context.packageManager.getInstallerPackageName(context.packageName) ?: ""

    fun model(): String = Build.MODEL

    fun brand(): String = Build.BRAND

    fun romVersion(): String = Build.DISPLAY

    fun androidVersion(): String = Build.VERSION.RELEASE

    /**
     * This is the API level, such as 30 on Android 11, while androidVersion is the release string.
     */
    fun osVersion() = Build.VERSION.SDK_INT.toString()

    fun regionCode() = regionCode

    /**
     * Returns NONE when offline.
     */
    fun networkType() = NetworkMonitor.getNetworkType(context)

    /** The UI mode type: normal, television, car, watch... */
    fun deviceType() = (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK).toString()

    fun customParams() = customParams
}
