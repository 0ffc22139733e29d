/*
 * Adapts service requests into results. Factory.createCallAdapter picks a ServiceCall from a
 * reflected return type, its annotations and the CloudConfig instance. execute then runs that call
 * with an optional path, the request and the raw arguments.
 */
package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.bean.ServiceRequest
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type

interface ServiceCall<ResultT, ReturnT> {

    /**
     * @param request request from client side, not null
     */
    @Throws(IOException::class)
    fun execute(
            path: String?,
            request: ServiceRequest,
            args: Array<Any?>
    ): ReturnT


    abstract class Factory {
        abstract fun createCallAdapter(
                returnType: Type,
                annotations: Array<out Annotation>,
                cloudConfig: CloudConfig
        ): ServiceCall<*, *>
    }
}
