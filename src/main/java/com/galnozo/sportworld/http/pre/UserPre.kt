/*
 * Loads and updates the current user's profile for a UserCos view. getUserInfo calls
 * mServices.getUserInfo() with no body, while setUserInfo sends the requestBody of a PatchRequest
 * built from a SetUserInfoReq. Both run through HttpEngine.customInstance and a MySub that toasts
 * the error message or passes the whole response to the view.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity

import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.req.SetUserInfoReq
import com.galnozo.sportworld.http.cos.UserCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

class UserPre(activity: Activity, v: UserCos.View) : PresenterWrapper(activity),UserCos.Presenter {

    private var v: UserCos.View? = null
    private var activity: Activity?=null

    init {
        this.v=v
        this.activity=activity
    }


    override fun getUserInfo() {
        val mp: IProgressDialog? = mProgressDialog
        // Nothing is sent when the progress dialog or activity is missing, so the view's callback
        // never fires in that case.
        if (mp != null && activity != null) {
            // mServices is asserted non-null, so a missing service throws before any request is
            // made.
            HttpEngine.customInstance.call(mServices!!.getUserInfo())
                    .subscribe(object : MySub<BaseResponse<LoginBeans>>(activity!!, null, mp, false, true) {
                        override fun onErrors(e: ApiException?) {
                            // e is asserted non-null before its message is toasted; failures are
                            // not passed to the view.
                            Tools.showToast(this@UserPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<LoginBeans>) {
                            v!!.getUserInfoSuc(response)
                        }
                    })
        }
    }

    /**
     * The result is a String response forwarded unchanged to setUserInfoSuc.
     */
    override fun setUserInfo(req: SetUserInfoReq) {
        val mp: IProgressDialog? = mProgressDialog
        if (mp != null && activity != null) {
            HttpEngine.customInstance.call(mServices!!.setUserInfo(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<String>>(activity!!, null, mp, false, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@UserPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<String>) {
                            v!!.setUserInfoSuc(response)
                        }
                    })
        }
    }

}
