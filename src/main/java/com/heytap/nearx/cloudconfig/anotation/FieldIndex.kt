package com.heytap.nearx.cloudconfig.anotation

/**
 * Maps an entity field onto field [index] of a config row.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int)
