package com.heytap.nearx.cloudconfig

/**
 * Its class loader finds the hardcoded config resources.
 */
internal object ResourceAnchor
