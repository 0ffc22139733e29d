package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.cloudconfig.handler.ParameterHandler

/**
 * A config service method: the config it reads and a handler per parameter (null where the
 * parameter has none).
 */
class ServiceRequest(private val configCode: String, private val parameterHandlers: Array<ParameterHandler<Any?>?>) {
    fun configCode() = configCode

    /**
     * One slot per method parameter, in order. A slot is null where the parameter has no
     * annotation.
     */
    fun parameterHandlers() = parameterHandlers
}
