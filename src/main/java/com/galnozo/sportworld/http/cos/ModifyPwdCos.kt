/*
 * Contract for changing either the pay password or the login password; both requests take the same
 * ModifyPwdReq type and both successes return a string response.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.ModifyPwdReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class ModifyPwdCos {

    interface Presenter {
        fun modifyPayPassword(req: ModifyPwdReq)
        fun modifyPassword(req: ModifyPwdReq)
    }

    interface View : BaseView {
        fun modifyPayPasswordSuc(objects: BaseResponse<String>)
        fun modifyPasswordSuc(objects: BaseResponse<String>)
    }

}
