/*
 * Sends a configuration update check over HTTP and decodes the reply. checkUpdate fills a
 * CheckUpdateConfigRequest with the update items, the product id and a device header. The header
 * is read from matchConditions after the switch value is applied. requestConfig then packs that
 * request into the URL query, runs it on the injected HttpClient and logs through the injected
 * Logger. IO failures, timeouts and non-success replies do not throw. Instead they yield a
 * response built from the HTTP status code, or from -1.
 */
package com.heytap.nearx.cloudconfig.network

import com.heytap.common.Logger
import com.heytap.nearx.net.HttpClient
import com.heytap.nearx.net.HttpRequest.HttpRequestBuilder
import com.heytap.nearx.net.HttpResponse
import com.heytap.nearx.cloudconfig.bean.Base64Codec
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.cloudconfig.bean.ConfigHeader
import com.heytap.nearx.cloudconfig.bean.UpdateItem
import com.heytap.nearx.cloudconfig.condition.MatchConditions
import java.io.IOException
import java.util.Base64
import java.util.concurrent.TimeoutException

/**
 * desc: 版本检查的网络请求类
 */
internal class CheckUpdateRequester(
        private val client: HttpClient,
        private val logger: Logger, private val productId: String,
        private val matchConditions: MatchConditions) {

    private fun requestConfig(
            url: String,
            checkUpdateConfigRequest: CheckUpdateConfigRequest,
    ): CheckUpdateConfigResponse {
        // The request is encoded by its ADAPTER, gzipped, then URL-safe Base64 encoded, so the
        // result can travel as a query parameter without escaping.
        val encrypt = Base64.getUrlEncoder().encodeToString(Base64Codec.gzip(CheckUpdateConfigRequest.ADAPTER.encode(checkUpdateConfigRequest)))
        val requestUrl = buildUrl(url, encrypt)

        val httpRequest = HttpRequestBuilder().url(requestUrl)
                .addHeader("cloud_conf_product_id", checkUpdateConfigRequest.productId() ?: "")
                .setTimeout(10000, 10000, -1)
                .build()

        var httpResponse: HttpResponse? = null

        var response: CheckUpdateConfigResponse? = null
        try {

            httpResponse = client.execute(httpRequest)
            when {
                // A reply is decoded only when it succeeded and has a body. The body bytes are
                // ungzipped and then decoded by the response ADAPTER, which reverses the
                // gzip-and-adapter steps used for the request.
                httpResponse?.isSuccess() == true && null != httpResponse.body() -> {
                    val receiveBase64 = httpResponse.body()!!
                    response = CheckUpdateConfigResponse.ADAPTER.decode(Base64Codec.ungzip(receiveBase64))
                }
                else -> {
                    logError("url: ${httpRequest.url()} , request: ${checkUpdateConfigRequest}" +
                            " \n error response: code[${httpResponse?.code()}], reason: ${httpResponse?.message()}, \n header[${httpResponse?.headers()}]," +
                            "\n body:[${httpResponse?.body()?.let { String(it) }}] ")
                }
            }
            // Successful exchanges are logged at debug level. Failures were already logged at
            // error level above.
            if (response != null) {
                logRequest("url: ${httpRequest.url()}" + " \n request: $checkUpdateConfigRequest" + " \n response: $response")
            }

        } catch (e: IOException) {
            logError("url: ${httpRequest.url()} , request: ${checkUpdateConfigRequest} \n error :$e ")
        } catch (e: TimeoutException) {
            logError("url: ${httpRequest.url()} , request: ${checkUpdateConfigRequest} \n error :$e  ")
        }
        // When nothing was decoded, the caller still gets a response object. It carries the HTTP
        // status code, or -1 if execute threw before any response existed.
        return response ?: CheckUpdateConfigResponse(httpResponse?.code() ?: -1)
    }

    /**
     * For example, "a/check" becomes "a/check?body=X&cloudConfigVersion=2.3.3", while
     * "a/check?k=v" becomes "a/check?k=v&body=X&cloudConfigVersion=2.3.3".
     */
    private fun buildUrl(url: String, encrypt: String) =
            "$url${if (url.contains("?")) "&" else "?"}body=$encrypt&cloudConfigVersion=2.3.3"

    private fun logRequest(message: Any?, tag: String = "Request") {
        logger.debug(tag, message.toString())
    }

    private fun logError(message: Any?, tag: String = "Request") {
        logger.error(tag, message.toString())
    }

    fun checkUpdate(url: String, updateItems: List<UpdateItem>, switch: Int): CheckUpdateConfigResponse {
        // The switch value adjusts the match conditions before their device fields are copied into
        // the ConfigHeader. Custom params are passed alongside the header rather than inside it.
        val conditions = matchConditions.withSwitch(switch)
        return requestConfig(url,
                CheckUpdateConfigRequest(updateItems, productId,
                        ConfigHeader(conditions.packageName(), conditions.versionCode(), conditions.channel(),
                                conditions.model(), conditions.brand(), conditions.romVersion(),
                                conditions.androidVersion(), conditions.osVersion(), conditions.regionCode(),
                                conditions.networkType(), conditions.deviceType()),
                        conditions.customParams()))
    }


}
