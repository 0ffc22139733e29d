package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.observable.Observable

/**
 * Answers a config query from the rows of the config source.
 */
class ResultAdapter private constructor(
    private val cloudConfig: CloudConfig,
    private val configCode: String,
    private val isObservable: Boolean
) {
    companion object {
        fun create(cloudConfig: CloudConfig, configCode: String, isObservable: Boolean) =
            ResultAdapter(cloudConfig, configCode, isObservable)
    }

    /** The rows whose fields hold the query's values, converted; wrapped in an Observable when asked. */
    @Suppress("UNCHECKED_CAST")
    fun <R> adapt(queryParams: QueryParams, converter: EntityConverter): R {
        // The resolved entity type must be a Class; anything else throws ClassCastException.
        val entityType = queryParams.innerTypeList[2] as Class<*>
        // Wrapped in a lambda so an Observable runs the query again on each subscribe.
        val query = {
            val rows = cloudConfig.configSource?.rows(configCode, entityType).orEmpty().filter { row ->
                queryParams.queryMap().all { (name, value) ->
                    entityType.getDeclaredField(name).apply { isAccessible = true }.get(row)?.toString() == value
                }
            }
            converter.convert<Any, Any?>(queryParams, rows)
        }
        // Without an Observable the query runs now, on the caller's thread.
        return (if (isObservable) Observable(query) else query()) as R
    }
}
