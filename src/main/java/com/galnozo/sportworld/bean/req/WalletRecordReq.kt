/*
 * Holds page, rows, coinId and category as strings, which putParams copies into params under the
 * same keys.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class WalletRecordReq : MapParamsRequest(){

    var page=""
    var rows=""
    var coinId=""
    var category=""

    /**
     * Fields left unset are still sent, as empty strings.
     */
    override fun putParams() {
        params["page"] = page
        params["rows"] = rows
        params["coinId"] = coinId
        params["category"] = category
    }

}
