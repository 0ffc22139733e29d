package com.heytap.nearx.cloudconfig.bean

import java.lang.reflect.Type

/**
 * A config query: the fields rows must match ([queryMap]), request parameters, and the call's
 * return type, entity type and resolved entity type ([innerTypeList]).
 */
class QueryParams(private val configCode: String, val innerTypeList: List<Type>) {
    /**
     * Keys are entity field names. ResultAdapter keeps only rows whose field toString equals the
     * value.
     */
    private val queryMap = mutableMapOf<String, String>()
    private val params = mutableMapOf<String, String>()

    fun configCode() = configCode

    fun queryMap() = queryMap

    fun putParam(key: String, value: String) {
        params[key] = value
    }
}
