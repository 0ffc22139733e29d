/*
 * Holds one mapping of country code, host and area, plus a mutable state value, and compares and
 * hashes instances by all four fields.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.anotation.FieldIndex

class AreaHostEntity(
    @field:FieldIndex(index = 2) val countryCode: String? = "",
    @field:FieldIndex(index = 1) val host: String = "",
    @field:FieldIndex(index = 3) val area: String = "",
    var state: Int = 0
) {
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is AreaHostEntity -> return false
            else -> {
                return this.countryCode == other.countryCode
                        && this.host == other.host
                        && this.area == other.area
                        && this.state == other.state
            }
        }
    }

    override fun hashCode(): Int {
        // Weights countryCode by 31³, host by 31², area by 31 and adds state, so a null
        // countryCode adds 0; it uses the same fields as equals, so equal entities hash alike.
        return 31 * 31 * 31 * (this.countryCode?.hashCode() ?: 0) + 31 * 31 * this.host.hashCode() + 31 * this.area.hashCode() + this.state
    }

    override fun toString(): String {
        return "AreaHostEntity(countryCode=$countryCode, host=$host, area=$area, state=$state)"
    }
}
