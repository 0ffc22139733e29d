package com.heytap.nearx.cloudconfig.handler

import com.heytap.nearx.cloudconfig.bean.QueryParams

/**
 * Applies one argument of a config service call to its query.
 */
abstract class ParameterHandler<T> {
    /**
     * value is null when the caller passes null. Handlers change params in place.
     */
    abstract fun apply(params: QueryParams, value: T?)
}
