package com.galnozo.sportworld.bean

import java.io.Serializable

/**
 * Geocoding envelope: status 1 is success, the address is in regeocode.
 */
class BaseGDResponse<T> : Serializable {
    /**
     * Defaults hold when the JSON lacks a field, so a missing status reads 0, not success.
     */
    val status: Int = 0
    val regeocode: T? = null
}
