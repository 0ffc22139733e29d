package com.heytap.nearx.cloudconfig

import com.heytap.common.Logger
import com.heytap.nearx.cloudconfig.anotation.FieldIndex
import com.heytap.nearx.cloudconfig.api.HostProvider
import com.heytap.nearx.cloudconfig.bean.ConfigInfoKey

/**
 * A config shipped with the app, as text: a first line "configCode,type,version", then one row
 * per line, its fields separated by commas. Field N of a row goes to the entity field that carries
 * FieldIndex(N).
 */
class HardcodeConfigSource(
    bytes: ByteArray,
    hostProvider: HostProvider,
    cloudConfig: CloudConfig,
    logger: Logger
) {
    /**
     * Kotlin decodes the bytes as UTF-8. Blank lines are dropped wherever they are.
     */
    private val lines = String(bytes).lines().filter { it.isNotBlank() }
    /**
     * Example: "area_host,1,3" gives config area_host, type 1, version 3. Empty text throws
     * NoSuchElementException, and a non-numeric type or version throws NumberFormatException.
     */
    private val config = lines.first().split(',').let { ConfigInfoKey(it[0], it[1].toInt(), it[2].toInt()) }
    private val rows = lines.drop(1).map { it.split(',') }

    init {
        logger.d("HardcodeConfigSource", "hardcoded config $config, ${rows.size} rows")
    }

    /** The configs this source holds. */
    fun configs() = listOf(config)

    fun <T> rows(configCode: String, entityType: Class<T>): List<T> {
        // Any other config code gets no rows.
        if (configCode != config.configId) return emptyList()
        return rows.map { row ->
            entityType.getDeclaredConstructor().newInstance().also { entity ->
                entityType.declaredFields.forEach { field ->
                    field.getAnnotation(FieldIndex::class.java)?.let {
                        field.isAccessible = true
                        // Fields get the raw String, untrimmed: "a, b" puts " b" at index 1. A row
                        // with fewer fields than an index throws IndexOutOfBoundsException. The
                        // entity needs a no-argument constructor.
                        field.set(entity, row[it.index])
                    }
                }
            }
        }
    }
}
