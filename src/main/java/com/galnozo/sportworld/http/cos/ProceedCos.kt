/*
 * Contract for looking up an address by coin id; the address comes back to the view as a string
 * response.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.CoinIdReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class ProceedCos {

    interface Presenter {
        fun getAddressByCoinId(req: CoinIdReq)
    }

    interface View : BaseView {
        fun getAddressByCoinIdSuc(objects: BaseResponse<String>)
    }

}
