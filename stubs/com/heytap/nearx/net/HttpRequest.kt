package com.heytap.nearx.net

/**
 * Stand-in for the library's HTTP request: a GET of a URL with headers and timeouts.
 */
class HttpRequest private constructor(
    private val url: String,
    val headers: Map<String, String>,
    val connectTimeout: Int,
    val readTimeout: Int
) {
    fun url(): String = url

    class HttpRequestBuilder {
        private var url = ""
        private val headers = mutableMapOf<String, String>()
        private var connectTimeout = 0
        private var readTimeout = 0

        fun url(url: String) = apply { this.url = url }

        fun addHeader(name: String, value: String) = apply { headers[name] = value }

        /** A GET sends no body, so the write timeout does not apply. */
        fun setTimeout(connect: Int, read: Int, write: Int) = apply {
            connectTimeout = connect
            readTimeout = read
        }

        fun build() = HttpRequest(url, headers, connectTimeout, readTimeout)
    }
}
