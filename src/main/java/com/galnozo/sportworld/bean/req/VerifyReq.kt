/*
 * Carries a true name and an id card number, which putParams writes into params under those names.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class VerifyReq : MapParamsRequest() {

    var trueName = "";
    var idCard = "";

    override fun putParams() {
        params["trueName"] = trueName
        params["idCard"] = idCard
    }

}
