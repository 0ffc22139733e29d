package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.bean.QueryParams

/**
 * Turns the rows a query found into what the config service method returns.
 */
interface EntityConverter {
    fun <ResultT, ReturnT> convert(queryParams: QueryParams, resultList: List<ResultT>?): ReturnT

    companion object {
        /** A List entity type gives every row, any other the first row or null. */
        private val defaultConverter = object : EntityConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <ResultT, ReturnT> convert(queryParams: QueryParams, resultList: List<ResultT>?): ReturnT =
                (if (queryParams.innerTypeList[1] == List::class.java) resultList else resultList?.firstOrNull()) as ReturnT
        }

        fun defaultConverter(): EntityConverter = defaultConverter
    }
}
