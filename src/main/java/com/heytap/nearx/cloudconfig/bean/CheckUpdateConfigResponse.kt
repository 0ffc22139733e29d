/*
 * Wire adapter for the check-update answer: code as int32 on tag 1 and the items as repeated
 * UpdateItem messages on tag 2. CloudConfig.refresh reads only items and notifies listeners when
 * any arrive; it does not consult code.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter

/**
 * The server's answer to a check-update request: its code and the configs to update. A request
 * that got no answer carries the HTTP code, or -1, and no items.
 */
data class CheckUpdateConfigResponse(val code: Int, val items: List<UpdateItem> = emptyList()) {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> =
            object : ProtoAdapter<CheckUpdateConfigResponse>(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigResponse::class) {
                override fun encodedSize(value: CheckUpdateConfigResponse) =
                    INT32.encodedSizeWithTag(1, value.code) + UpdateItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.items)

                override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                    INT32.encodeWithTag(writer, 1, value.code)
                    UpdateItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.items)
                }

                override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                    // An answer without tag 1 decodes with code 0, which cannot be told apart here
                    // from one that sent 0.
                    var code = 0
                    val items = mutableListOf<UpdateItem>()
                    reader.forEachTag { tag ->
                        when (tag) {
                            1 -> code = INT32.decode(reader)
                            // Each item comes as its own tag-2 field; an unknown tag, such as a
                            // newer field, is skipped rather than failing the decode.
                            2 -> items += UpdateItem.ADAPTER.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return CheckUpdateConfigResponse(code, items)
                }

                override fun redact(value: CheckUpdateConfigResponse) = value
            }
    }
}
