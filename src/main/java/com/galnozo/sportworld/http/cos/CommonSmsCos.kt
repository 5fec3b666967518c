/*
 * Contract pairing one SMS-sending presenter request with the view callback that receives its
 * string response; CommonSmsPre implements the presenter side.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.TypeReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class CommonSmsCos {

    interface Presenter {
        fun sendSms(req: TypeReq)
    }

    interface View : BaseView {
        fun sendSmsSuc(objects: BaseResponse<String>)
    }

}
