/*
 * Creates a new, empty concurrent map from cache keys to weakly held CloudConfig instances each
 * time it is invoked.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.core.CacheKey
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 创建 CloudConfig 弱引用缓存表
 */
internal object WeakCacheMapSupplier : () -> ConcurrentHashMap<CacheKey, WeakReference<CloudConfig>> {
    override fun invoke(): ConcurrentHashMap<CacheKey, WeakReference<CloudConfig>> {
        return ConcurrentHashMap()
    }
}
