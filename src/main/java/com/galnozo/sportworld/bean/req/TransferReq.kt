/*
 * Holds a transfer's amount, address, trade password, coin id and phone code as strings, and
 * putParams copies every field into params under its own name.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class TransferReq : MapParamsRequest() {

    var amount = "";
    var address = "";
    var tradePassword = "";
    var coinId = "";
    var phoneCode = "";

    override fun putParams() {
        params["amount"] = amount
        params["address"] = address
        params["tradePassword"] = tradePassword
        params["coinId"] = coinId
        params["phoneCode"] = phoneCode
    }

}
