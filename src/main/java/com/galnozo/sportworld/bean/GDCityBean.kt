/*
 * Serializable address with a formatted string and an optional nested province and city part.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class GDCityBean : Serializable {
    var formatted_address = ""
    var addressComponent: AddressComponent? = null

    class AddressComponent : Serializable {
        var province = ""
        var city = ""
    }
}
