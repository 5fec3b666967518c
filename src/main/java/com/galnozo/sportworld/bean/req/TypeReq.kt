/*
 * Wraps a nullable type string that putParams stores in params as type.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class TypeReq: MapParamsRequest() {

    var type: String? = "";

    override fun putParams() {
        params["type"] = type
    }

}
