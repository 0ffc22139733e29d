package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.annotation.CountryCode

/**
 * The area host config: the host of a country.
 */
interface ConfigType {
    /**
     * Returns null when no row has that country. The annotation matches rows on their countryCode
     * field.
     */
    fun getAreaHost(@CountryCode("countryCode") countryCode: String?): AreaHostEntity?
}
