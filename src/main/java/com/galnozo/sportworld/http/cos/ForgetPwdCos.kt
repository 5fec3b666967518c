/*
 * Contract for password recovery in two requests, one sending to a mobile number and one
 * retrieving the password with a ForgetPwdReq; each success returns a plain string response.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.ForgetPwdReq
import com.galnozo.sportworld.bean.req.MobileReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class ForgetPwdCos {

    interface Presenter {
        fun sendRetrieve(req: MobileReq)
        fun retrievePassword(req: ForgetPwdReq)
    }

    interface View : BaseView {
        fun sendRetrieveSuc(objects: BaseResponse<String>)
        fun retrievePasswordSuc(objects: BaseResponse<String>)
    }
}
