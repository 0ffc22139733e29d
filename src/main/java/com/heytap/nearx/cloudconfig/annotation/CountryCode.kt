package com.heytap.nearx.cloudconfig.annotation

/**
 * Marks the config service parameter that gives the country code; rows are matched on the
 * entity field [fieldName].
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryCode(val fieldName: String)
