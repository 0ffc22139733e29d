package com.heytap.nearx.cloudconfig.core

/**
 * Key of a cached CloudConfig.
 */
data class CacheKey(val productId: String)
