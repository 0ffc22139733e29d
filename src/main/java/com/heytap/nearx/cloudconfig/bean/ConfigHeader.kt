/*
 * Wire adapter that writes the eleven header strings as tags 1 to 11, in the order values() lists
 * them, and reads them back with the same numbering. The order of values(), the constructor's
 * parameters and Array(11) must change together, because reordering any one of them shifts which
 * string lands in which field.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter

/**
 * The device and app a check-update request comes from; field N is sent with tag N.
 */
data class ConfigHeader(
    val packageName: String,
    val versionCode: String,
    val channel: String,
    val model: String,
    val brand: String,
    val romVersion: String,
    val androidVersion: String,
    val osVersion: String,
    val regionCode: String,
    val networkType: String,
    val deviceType: String
) {
    /**
     * Tag is position plus one: packageName is tag 1, regionCode tag 9 and deviceType tag 11.
     */
    private fun values() = listOf(packageName, versionCode, channel, model, brand, romVersion,
        androidVersion, osVersion, regionCode, networkType, deviceType)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ConfigHeader> = object : ProtoAdapter<ConfigHeader>(FieldEncoding.LENGTH_DELIMITED, ConfigHeader::class) {
            override fun encodedSize(value: ConfigHeader) =
                value.values().withIndex().sumOf { STRING.encodedSizeWithTag(it.index + 1, it.value) }

            override fun encode(writer: ProtoWriter, value: ConfigHeader) {
                value.values().forEachIndexed { index, field -> STRING.encodeWithTag(writer, index + 1, field) }
            }

            override fun decode(reader: ProtoReader): ConfigHeader {
                // Fields absent from the input stay empty strings, a tag above 11 is skipped, and
                // a repeated tag keeps its last value.
                val v = Array(11) { "" }
                reader.forEachTag { tag ->
                    if (tag in 1..11) v[tag - 1] = STRING.decode(reader) else reader.readUnknownField(tag)
                }
                return ConfigHeader(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10])
            }

            override fun redact(value: ConfigHeader) = value
        }
    }
}
