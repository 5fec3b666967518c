/*
 * Contract for reading and updating the user profile; reading returns the same LoginBeans type the
 * login contract uses, and updating takes a SetUserInfoReq and returns a string.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.req.SetUserInfoReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class UserCos {

    interface Presenter {
        fun getUserInfo()
        fun setUserInfo(req: SetUserInfoReq)
    }

    interface View : BaseView {
        fun getUserInfoSuc(objects: BaseResponse<LoginBeans>)
        fun setUserInfoSuc(objects: BaseResponse<String>)
    }

}
