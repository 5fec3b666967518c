package com.galnozo.sportworld.bean

import java.io.Serializable

/**
 * Backend envelope: returnCode 200 is success, any other code carries msg; the payload is data.result.
 * Read-only, so callers may smart-cast data and data.result after a null check.
 */
class BaseResponse<T> : Serializable {
    /**
     * A missing returnCode reads 0, so an empty reply never counts as success.
     */
    val returnCode: Int = 0
    val msg: String? = null
    val data: Data<T>? = null

    class Data<T> : Serializable {
        val result: T? = null
    }
}
