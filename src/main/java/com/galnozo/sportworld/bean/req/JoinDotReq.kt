/*
 * Gathers a trade password, phone code and coin id, and putParams writes each into params under
 * its own name.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class JoinDotReq : MapParamsRequest() {

    var tradePassword = "";
    var phoneCode = "";
    var coinId = ""


    override fun putParams() {
        params["tradePassword"] = tradePassword
        params["phoneCode"] = phoneCode
        params["coinId"] = coinId
    }

}
