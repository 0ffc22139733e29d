/*
 * Callbacks that CloudConfig.Listeners passes on: network type changes, and configs that a
 * check-update answer reported.
 */
package com.heytap.nearx.cloudconfig.status

import com.heytap.nearx.cloudconfig.bean.ConfigInfoKey

/**
 * Events of a CloudConfig.
 */
interface ConfigChangeListener {
    fun onNetworkChanged(networkType: String)

    fun onConfigListChanged(configIdList: MutableList<ConfigInfoKey>)

    fun onConfigChanged(version: Int, configId: String, sign: Int, path: String)
}
