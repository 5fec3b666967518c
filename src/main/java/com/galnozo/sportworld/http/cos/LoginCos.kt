/*
 * Contract for login: the presenter sends a LoginReq and the view receives the resulting
 * LoginBeans wrapped in a BaseResponse.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.req.LoginReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class LoginCos {

    interface Presenter {
        fun login(req: LoginReq)
    }

    interface View : BaseView {
        fun loginSuc(objects: BaseResponse<LoginBeans>)
    }

}
