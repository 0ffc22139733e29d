/*
 * Wire adapter for a check-update request: items as repeated UpdateItem messages on tag 1,
 * productId as a string on tag 2, the header as a nested ConfigHeader message on tag 3 and
 * customParams as a string map on tag 4. encodedSize and encode must name the same tags and
 * values, because the size becomes the length prefix when this message is nested.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter

/**
 * Asks for updates of the configs a product holds.
 */
data class CheckUpdateConfigRequest(
    val items: List<UpdateItem>,
    private val productId: String,
    val header: ConfigHeader,
    val customParams: Map<String, String>
) {
    /**
     * productId is private, so this accessor is the outside way to read it; the adapter in the
     * companion reads the field directly.
     */
    fun productId() = productId

    companion object {
        private val PARAMS_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> =
            object : ProtoAdapter<CheckUpdateConfigRequest>(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigRequest::class) {
                override fun encodedSize(value: CheckUpdateConfigRequest) =
                    UpdateItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.items) +
                            STRING.encodedSizeWithTag(2, value.productId) +
                            ConfigHeader.ADAPTER.encodedSizeWithTag(3, value.header) +
                            PARAMS_ADAPTER.encodedSizeWithTag(4, value.customParams)

                override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
                    UpdateItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.items)
                    STRING.encodeWithTag(writer, 2, value.productId)
                    ConfigHeader.ADAPTER.encodeWithTag(writer, 3, value.header)
                    PARAMS_ADAPTER.encodeWithTag(writer, 4, value.customParams)
                }

                override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
                    val items = mutableListOf<UpdateItem>()
                    var productId = ""
                    var header: ConfigHeader? = null
                    val customParams = mutableMapOf<String, String>()
                    reader.forEachTag { tag ->
                        when (tag) {
                            // A repeated field arrives as one tag-1 field per item, so each one is
                            // appended in wire order.
                            1 -> items += UpdateItem.ADAPTER.decode(reader)
                            2 -> productId = STRING.decode(reader)
                            3 -> header = ConfigHeader.ADAPTER.decode(reader)
                            // Map entries can arrive across several tag-4 fields, so each decoded
                            // part is merged in; a repeated key keeps the later value.
                            4 -> customParams += PARAMS_ADAPTER.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // Without tag 3, decoding zero bytes gives a ConfigHeader of eleven empty
                    // strings; productId likewise stays empty when tag 2 is absent.
                    return CheckUpdateConfigRequest(items, productId, header ?: ConfigHeader.ADAPTER.decode(ByteArray(0)), customParams)
                }

                override fun redact(value: CheckUpdateConfigRequest) = value
            }
    }
}
