package com.heytap.nearx.net

/**
 * Stand-in for the library's HTTP response.
 */
class HttpResponse(
    private val code: Int,
    private val message: String?,
    private val headers: Map<String, List<String>>,
    private val body: ByteArray?
) {
    fun isSuccess() = code in 200..299

    fun code() = code

    fun message() = message

    fun headers() = headers

    fun body() = body
}
