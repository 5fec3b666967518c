package com.galnozo.sportworld.bean

import java.io.Serializable

/**
 * Weather envelope: resultcode 200 is success, otherwise reason says why.
 */
class BaseJuheResponse<T> : Serializable {
    /**
     * A missing resultcode reads 0, which is not the success code 200.
     */
    val resultcode: Int = 0
    val reason: String? = null
    val result: T? = null
}
