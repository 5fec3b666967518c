/*
 * Carries one coin id, which putParams writes into the inherited params map under coinId.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class CoinIdReq: MapParamsRequest() {

    var coinId="";

    override fun putParams() {
        params["coinId"] = coinId
    }

}
