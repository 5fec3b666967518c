/*
 * Wraps a single nullable key that putParams stores in params as key.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class KeyReq: MapParamsRequest() {

    var key: String? = "";

    override fun putParams() {
        params["key"] = key
    }

}
