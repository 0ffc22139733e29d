/*
 * Declares one callback contract that combines leveled log output, tag bookkeeping, batched
 * ConfigItem upload and flush, and per-config lifecycle events keyed by type, configId and
 * pluginCode. Because addSink and setStateListener each take a ConfigListener, an implementation
 * can pass calls on to other listeners of the same type.
 */
package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.bean.ConfigItem

/**
 * Log 统计
 */
public interface ConfigListener {

    public fun log(logCatLevel: Int, tag: String, code: Int)

    public fun logWithTag(logCatLevel: Int, tag: String, code: Int, message: String)

    public fun logDebug(logCatLevel: Int, tag: String, code: Int)

    public fun logWithThrowable(logCatLevel: Int, tag: String, code: Int, tr: Throwable)

    public fun setTag(tag: String)

    public fun removeTag(tag: String)

    public fun removeTags(tags: List<String>)

    public fun upload(logs: List<ConfigItem>)

    public fun flush(logs: List<ConfigItem>)

    public fun addSink(logListener: ConfigListener)

    public fun onConfigLoading(type: Int, configId: String, pluginCode: Int)

    public fun onConfigLoaded(type: Int, configId: String, pluginCode: Int, path: String)

    public fun onConfigChecked(type: Int, configId: String, pluginCode: Int)

    /**
     * The throwable is nullable, so a failure can be reported even when there is no exception.
     */
    public fun onConfigLoadFailed(type: Int, configId: String, pluginCode: Int, e: Throwable?)

    public fun setStateListener(stateListener: ConfigListener)
}
