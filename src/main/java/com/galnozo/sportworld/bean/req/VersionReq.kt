/*
 * Wraps a nullable type string that putParams puts into params under type.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class VersionReq : MapParamsRequest() {

    var type: String? = "";

    override fun putParams() {
        params["type"] = type
    }

}
