/*
 * Fills the country code into a service request from a parameter marked with @CountryCode. The
 * shared factory in the companion checks each annotated parameter and builds one handler for it.
 * At call time, apply takes the argument, or a default country when the argument is null or empty,
 * upper-cases it, and writes it into the QueryParams together with the area host. The default
 * comes from the CloudConfig's own countryCode or, when that is empty, from getCountryCode, which
 * tries system properties and then the device locale.
 */
package com.heytap.nearx.cloudconfig.impl

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.ConfigKeys
import com.heytap.nearx.cloudconfig.annotation.CountryCode
import com.heytap.nearx.cloudconfig.anotation.ParameterHandlerFactory
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.device.SystemPropertyReader
import com.heytap.nearx.cloudconfig.handler.ParameterHandler
import com.heytap.nearx.cloudconfig.util.NetworkUtils
import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * ClassDescription:
 * 处理 @CountryCode 注解的参数
 * 构造参数 ：CloudConfig、Method、参数下标、字段名（注解的 fieldName）
 *
 */
class CloudConfigStatus<T>(private val cloudConfigCtrl: CloudConfig, private val method: Method,
                           private val parameterIndex: Int, private val fieldName: String) : ParameterHandler<T>() {

    companion object {

        private val factory = object : ParameterHandlerFactory {

            override fun <T> create(
                cloudConfigCtrl: CloudConfig,
                method: Method,
                index: Int,
                type: Type,
                annotations: Array<Annotation>,
                annotation: Annotation
            ): ParameterHandler<T>? {


                // This check runs before the annotation check, so a parameter typed with a type
                // variable or wildcard fails even when it carries @CountryCode.
                if (NetworkUtils.hasUnresolvableType(type)) {
                    throw NetworkUtils.parameterError(method, index, "Parameter type must not include a type variable or wildcard: %s", type)
                }
                return when (annotation) {
                    is CountryCode -> CloudConfigStatus<T>(cloudConfigCtrl, method, index, annotation.fieldName)
                    else -> throw NetworkUtils.parameterError(method, index, "Parameter <areaHost> must not be null or empty", type)
                }
            }

            override fun supports(annotation: Annotation): Boolean {
                return annotation is CountryCode
            }
        }

        fun factory(): ParameterHandlerFactory {
            return factory
        }

        /**
         * Returns the first non-empty value from, in order, the ConfigKeys.user() property, the
         * ConfigKeys.track() property, the vendor region property and the country of the context's
         * resource locale. An exception from one source is logged and the next source is tried,
         * and an empty string is returned when none yields a value.
         */
        fun getCountryCode(context: Context, logger: Logger?): String {
            try {
                // 用户手动设置的区域号
                val userRegionCode = SystemPropertyReader.getString(ConfigKeys.user(), "")

                if (!userRegionCode.isNullOrEmpty()) {
                    logger?.debug("DynamicAreaHost", "==== getCountryCode【$userRegionCode】 from UserRegionCode")
                    return userRegionCode
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getUserRegionError", e)
            }

            try {
                val regionCode = SystemPropertyReader.getString(ConfigKeys.track(), "")
                if (!regionCode.isNullOrEmpty()) {
                    logger?.debug("DynamicAreaHost", "==== getCountryCode【$regionCode】 from TrackRegionCode")
                    return regionCode
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getUserRegionError", e)
            }

            try {
                val regionCode = SystemPropertyReader.getString("ro.vendor.oplus.regionmark", "")
                if (!regionCode.isNullOrEmpty()) {
                    logger?.debug("DynamicAreaHost", "==== getCountryCode【$regionCode】 from TrackRegionCode")
                    return regionCode
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getTrackRegionError", e)
            }

            try {
                // 系统设置的区域号
                val settingResourcesConfig = context.resources.configuration
                val systemLocal = settingResourcesConfig.locale
                val settingRegionCode = systemLocal.country
                if (!settingRegionCode.isNullOrEmpty()) {
                    logger?.debug("DynamicAreaHost", "==== getCountryCode【$settingRegionCode】 from SettingRegionCode")
                    return settingRegionCode
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getSettingRegionError", e)
            }

            // 不抛出异常
            return ""
        }
    }

    /**
     * Computed once per handler, on the first apply call that has no usable argument; later
     * changes to the CloudConfig's countryCode or to the system properties are not seen by this
     * instance.
     */
    private val defaultCountry by lazy {
        val oldControlCountry = cloudConfigCtrl.countryCode
        if (oldControlCountry.isEmpty()) {
            getCountryCode(cloudConfigCtrl.context, cloudConfigCtrl.logger)
        } else {
            oldControlCountry
        }
    }

    override fun apply(params: QueryParams, value: T?) {
        // An argument whose toString() is empty counts as missing, so both null and "" fall back
        // to defaultCountry.
        val country = if (null == value || value.toString().isEmpty()) {
            defaultCountry
        } else {
            value.toString()
        }
        val finalCountry = country.toUpperCase()
        // After upper-casing, "OC" is sent as "CN" and every other code passes through unchanged,
        // e.g. "oc" becomes "CN" and "de" becomes "DE".
        val newestCountry = if ("OC" == finalCountry) {
            "CN"
        } else {
            finalCountry
        }

        //本次请求的countryCode 存起来
        params.queryMap()[fieldName] = newestCountry
        params.putParam("countryCode", newestCountry)
        //设置请求域名
        params.putParam("areaHost", params.configCode())
    }
}
