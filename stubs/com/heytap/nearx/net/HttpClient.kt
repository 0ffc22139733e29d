package com.heytap.nearx.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Stand-in for the library's HTTP client: a real GET through the JDK's HttpURLConnection.
 */
class HttpClient {
    @Throws(IOException::class)
    fun execute(request: HttpRequest): HttpResponse {
        val connection = URL(request.url()).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = request.connectTimeout
            connection.readTimeout = request.readTimeout
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return HttpResponse(code, connection.responseMessage, connection.headerFields, stream?.use { it.readBytes() })
        } finally {
            connection.disconnect()
        }
    }
}
