package com.heytap.nearx.cloudconfig.util

import java.util.Base64

object CloudConfigCrypto {
    /** URL-safe Base64, so that an encoded request can travel as a query parameter. */
    fun getUrlEncoder(): Base64.Encoder = Base64.getUrlEncoder()
}
