/*
 * Wire adapter for one config entry: configCode on tag 1 and url on tag 4 as strings, type on tag
 * 2 and version on tag 3 as int32. It is nested in both CheckUpdateConfigRequest (tag 1) and
 * CheckUpdateConfigResponse (tag 2), so changing a tag here changes both messages on the wire.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter

/**
 * A config in a check-update request (the version held) or answer (the version to take, at [url]).
 */
data class UpdateItem(val configCode: String, val type: Int, val version: Int, val url: String = "") {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateItem> = object : ProtoAdapter<UpdateItem>(FieldEncoding.LENGTH_DELIMITED, UpdateItem::class) {
            // Must sum the same four fields that encode writes; url is counted even when empty, as
            // in the items refresh builds, which carry "".
            override fun encodedSize(value: UpdateItem) = STRING.encodedSizeWithTag(1, value.configCode) +
                    INT32.encodedSizeWithTag(2, value.type) + INT32.encodedSizeWithTag(3, value.version) +
                    STRING.encodedSizeWithTag(4, value.url)

            override fun encode(writer: ProtoWriter, value: UpdateItem) {
                STRING.encodeWithTag(writer, 1, value.configCode)
                INT32.encodeWithTag(writer, 2, value.type)
                INT32.encodeWithTag(writer, 3, value.version)
                STRING.encodeWithTag(writer, 4, value.url)
            }

            override fun decode(reader: ProtoReader): UpdateItem {
                // Missing fields keep these defaults, so an entry sent with only tags 1 and 3
                // decodes to type 0 and url "".
                var configCode = ""
                var type = 0
                var version = 0
                var url = ""
                reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configCode = STRING.decode(reader)
                        2 -> type = INT32.decode(reader)
                        3 -> version = INT32.decode(reader)
                        4 -> url = STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // refresh passes url on as the path of onConfigChanged, so an answer without tag 4
                // reports an empty path.
                return UpdateItem(configCode, type, version, url)
            }

            override fun redact(value: UpdateItem) = value
        }
    }
}
