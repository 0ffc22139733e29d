package com.heytap.nearx.cloudconfig.util

import android.content.Context
import com.heytap.nearx.cloudconfig.api.NetworkType
import com.heytap.nearx.cloudconfig.core.network.NetworkMonitor
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

object NetworkUtils {
    /**
     * An empty type name counts as connected.
     */
    fun isConnected(context: Context) = NetworkMonitor.getNetworkType(context) != NetworkType.none()

    /** The class of [type]: List for List<Foo>. */
    fun getRawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        else -> throw IllegalArgumentException("No class for type $type")
    }

    /** Type argument [index] of [type], taking a wildcard's upper bound: Foo for List<? extends Foo>. */
    fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
        val argument = type.actualTypeArguments[index]
        // A wildcard gives its first upper bound, which is Object for a plain ?. An index out of
        // range throws.
        return if (argument is WildcardType) argument.upperBounds[0] else argument
    }

    /** Whether [type] is, or holds, a type variable or a wildcard. */
    fun hasUnresolvableType(type: Type?): Boolean = when (type) {
        is Class<*> -> false
        is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
        is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
        else -> true
    }

    fun parameterError(method: Method, index: Int, message: String, vararg args: Any): RuntimeException =
        IllegalArgumentException(String.format(message, *args) +
                " (parameter #${index + 1})\n    for method ${method.declaringClass.simpleName}.${method.name}")
}
