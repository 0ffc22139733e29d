/*
 * Gzips bytes in memory; ungzip expects Base64 text around gzip data, which gzip itself does not
 * add.
 */
package com.heytap.nearx.cloudconfig.bean

import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object Base64Codec {
    fun gzip(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // Closing the stream through use writes the gzip trailer before the bytes are read out.
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }

    /** Decodes an answer body, Base64 text of gzipped bytes. */
    fun ungzip(base64: ByteArray): ByteArray =
        GZIPInputStream(Base64.getMimeDecoder().decode(base64).inputStream()).use { it.readBytes() }
}
