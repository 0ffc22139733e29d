/*
 * Turns each connectivity broadcast into an onNetworkChanged call carrying the current network's
 * type name; MatchConditions and NetworkUtils call getNetworkType directly.
 */
package com.heytap.nearx.cloudconfig.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.heytap.nearx.cloudconfig.api.NetworkType
import com.heytap.nearx.cloudconfig.status.ConfigChangeListener

/**
 * Receives connectivity changes and reports the network type to [listener].
 */
class NetworkMonitor(private val listener: ConfigChangeListener) : BroadcastReceiver() {
    companion object {
        fun getNetworkType(context: Context): String {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // A network that is active but not connected also reports NONE; a connected one
            // without a type name reports an empty string.
            return if (info != null && info.isConnected) info.typeName.orEmpty() else NetworkType.none()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener.onNetworkChanged(getNetworkType(context))
    }
}
