/*
 * Turns a reflected service method's return type into a call that runs the method's parameter
 * handlers and hands the result to a ResultAdapter. The companion factory decides at creation time
 * whether the return type is an Observable and which entity type to expect. Then execute builds
 * QueryParams carrying the return, entity and resolved element types, lets each handler write its
 * argument into them, and passes itself to the adapter as the EntityConverter.
 */
package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.api.ServiceCall
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.bean.ServiceRequest
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.util.NetworkUtils
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class ServiceCallImpl<T, R> protected constructor(private val cloudConfig: CloudConfig,
                                             private val returnType: Type,
                                             private val entityType: Type,
                                             private val isObservable: Boolean) : ServiceCall<T, R>, EntityConverter {


    /**
     * Delegates to the default EntityConverter; a subclass can override this to change how results
     * become the return value.
     */
    override fun <ResultT, ReturnT> convert(queryParams: QueryParams, resultList: List<ResultT>?): ReturnT {
        return EntityConverter.defaultConverter().convert(queryParams, resultList)
    }

    companion object {

        private val factory: ServiceCall.Factory =
            object : ServiceCall.Factory() {
                override fun createCallAdapter(returnType: Type, annotations: Array<out Annotation>,
                                               cloudConfig: CloudConfig)
                        : ServiceCall<*, *> {
                    // For a plain return type, the raw class is the entity; for Observable<Foo> or
                    // Observable<? extends Foo>, it is the raw upper bound of the first type
                    // argument, so Observable<List<Foo>> gives List.
                    val ret = NetworkUtils.getRawType(returnType)
                    val serviceCall: ServiceCall<*, *>?
                    if (ret != Observable::class.java) {
                        serviceCall = ServiceCallImpl<Any, Any>(cloudConfig,
                            returnType, ret, false)
                    }

                    else {
                        if (returnType !is ParameterizedType)
                            throw IllegalStateException(
                                "Observable return type must be parameterized"
                                        + " as Observable<Foo> or Observable<? extends Foo>")
                        val entityType = NetworkUtils.getRawType(NetworkUtils.getParameterUpperBound(0, returnType))
                        serviceCall = ServiceCallImpl<Any, Any>(cloudConfig, returnType, entityType, true)
                    }

                    return serviceCall

                }

            }

        fun factory(): ServiceCall.Factory {
            return factory
        }

    }

    @Throws(IOException::class)
    override fun execute(path: String?, methodParams: ServiceRequest, args: Array<Any?>): R {
        // An explicit path wins; otherwise the request's config code is used, and the same choice
        // is repeated for the ResultAdapter below.
        val finalPath = if (null != path) path else methodParams.configCode()
        val innerTypeList = listOf(returnType, entityType, resolveEntityType())
        val queryParams = QueryParams(finalPath, innerTypeList = innerTypeList)
        //解析参数
        methodParams.parameterHandlers()?.let {
            // Handlers and args are matched by position, and the index also advances for null
            // handlers, so args needs at least as many entries as there are handlers.
            var index = 0
            for (handle in it) {
                val arg = args[index++]
                handle?.apply(queryParams, arg)
            }
        }
        queryParams.putParam("config_code", queryParams.configCode())
        val resultAdapter = ResultAdapter.create(cloudConfig, path
                ?: methodParams.configCode(), isObservable)
        return resultAdapter.adapt(queryParams, this)
    }

    /**
     * 解析实体类型：List 时取其元素的类型
     */
    open fun resolveEntityType(): Type {
        val resultType: Type
        // For a List entity, the element type is used instead: List<Foo> gives Foo, and for an
        // Observable the list sits one level deeper, so Observable<List<Foo>> also gives Foo. Any
        // other entity type, such as String, is returned unchanged.
        if (entityType == List::class.java) {
            //获取返回参数的泛型类型，如果是Observable<List<T>>这种结构的需要再取一层
            val type = NetworkUtils.getParameterUpperBound(0, returnType as ParameterizedType)
            val listType = if (isObservable) NetworkUtils.getParameterUpperBound(0, type as ParameterizedType) else type
            resultType = NetworkUtils.getRawType(listType)
        } else {
            resultType = entityType//当显示定义T为其他，如String
        }
        return resultType
    }


}
