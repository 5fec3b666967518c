/*
 * Wraps a nullable mobile number that putParams stores in params under mobile.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class MobileReq : MapParamsRequest() {

    var mobile: String? = "";

    override fun putParams() {
        params["mobile"] = mobile
    }

}
