package com.heytap.nearx.cloudconfig.bean

/**
 * A config entry handed to ConfigListener.upload and flush.
 */
class ConfigItem
