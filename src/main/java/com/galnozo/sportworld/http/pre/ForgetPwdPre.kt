/*
 * Drives the password-reset flow for a screen. Each method wraps its request object in a
 * PatchRequest and sends the body through HttpEngine using the service held by PresenterWrapper. A
 * successful BaseResponse goes to the matching callback on the view, and an error's message is
 * shown as a toast. A call does nothing unless both the inherited progress dialog and the stored
 * activity are non-null, so in that case no request is sent and no callback fires.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity

import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.ForgetPwdReq
import com.galnozo.sportworld.bean.req.MobileReq
import com.galnozo.sportworld.http.cos.ForgetPwdCos
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class ForgetPwdPre constructor(activity: Activity, v: ForgetPwdCos.View) : PresenterWrapper(activity), ForgetPwdCos.Presenter {

    private var v: ForgetPwdCos.View? = v
    private var activity: Activity? = activity

    override fun sendRetrieve(req: MobileReq) {
        // Copying the inherited property into a local val lets the null check smart-cast it for
        // the subscriber below.
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null) {
            if (activity != null)
                HttpEngine.customInstance.call(mServices!!.sendRetrieve(PatchRequest(req).requestBody)).subscribe(object : MySub<BaseResponse<String>>(activity!!, null, mProgressDialog, true, true) {
                    override fun onSuccess(response: BaseResponse<String>) {
                        v!!.sendRetrieveSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }
                })
        }
    }

    /**
     * This uses the same guard and flow as sendRetrieve, but posts a ForgetPwdReq to
     * retrievePassword.
     */
    override fun retrievePassword(req: ForgetPwdReq) {
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null) {
            if (activity != null)
                HttpEngine.customInstance.call(mServices!!.retrievePassword(PatchRequest(req).requestBody)).subscribe(object : MySub<BaseResponse<String>>(activity!!, null, mProgressDialog, true, true) {
                    override fun onSuccess(response: BaseResponse<String>) {
                        v!!.retrievePasswordSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }
                })
        }
    }
}
