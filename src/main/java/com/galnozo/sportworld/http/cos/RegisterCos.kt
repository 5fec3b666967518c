/*
 * Contract for registration: one request sends to a mobile number, the other registers with a
 * RegisterReq, and both report success to the view as string responses.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.MobileReq
import com.galnozo.sportworld.bean.req.RegisterReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class RegisterCos {

    interface Presenter {
        fun sendRegister(req: MobileReq)
        fun register(req: RegisterReq)
    }

    interface View : BaseView {
        fun sendRegisterSuc(objects: BaseResponse<String>)
        fun registerSuc(objects: BaseResponse<String>)
    }

}
