package com.heytap.nearx.cloudconfig.anotation

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.handler.ParameterHandler
import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Makes the handler of a config service parameter that carries an annotation it supports.
 */
interface ParameterHandlerFactory {
    /**
     * annotation is the parameter's first annotation, which supports accepted, and annotations
     * holds all of them. A null result leaves the parameter without a handler.
     */
    fun <T> create(
        cloudConfigCtrl: CloudConfig,
        method: Method,
        index: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParameterHandler<T>?

    fun supports(annotation: Annotation): Boolean
}
