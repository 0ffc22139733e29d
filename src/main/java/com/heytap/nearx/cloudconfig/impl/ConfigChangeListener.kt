/*
 * Implements every ConfigListener callback with an empty body, so an open subclass can override
 * only the events or log calls it needs and inherit no-ops for the rest.
 */
package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.api.ConfigListener
import com.heytap.nearx.cloudconfig.bean.ConfigItem

open class ConfigChangeListener : ConfigListener {
    override fun onConfigLoading(type: Int, configId: String, pluginCode: Int) {
    }

    override fun onConfigLoaded(type: Int, configId: String, pluginCode: Int, path: String) {
    }

    override fun onConfigChecked(type: Int, configId: String, pluginCode: Int) {

    }

    override fun onConfigLoadFailed(type: Int, configId: String, pluginCode: Int, e: Throwable?) {
    }

    /**
     * Nothing is stored here, so a listener passed to setStateListener or addSink receives no
     * calls from this base class.
     */
    override fun setStateListener(stateListener: ConfigListener) {

    }

    override fun setTag(tag: String) {
    }


    override fun removeTag(tag: String) {
    }

    override fun removeTags(tags: List<String>) {
    }


    /**
     * flush and upload drop the given items without reading them.
     */
    override fun flush(logs: List<ConfigItem>) {
    }


    override fun upload(logs: List<ConfigItem>) {
    }

    override fun log(logCatLevel: Int, tag: String, code: Int) {
    }

    override fun logWithTag(logCatLevel: Int, tag: String, code: Int, message: String) {
    }

    override fun logDebug(logCatLevel: Int, tag: String, code: Int) {
    }

    override fun logWithThrowable(logCatLevel: Int, tag: String, code: Int, tr: Throwable) {
    }

    override fun addSink(logListener: ConfigListener) {
    }

}
