/*
 * Sends a login request built from a LoginReq through HttpEngine. The reply goes to the view's
 * loginSuc, or an ApiException message is shown as a toast instead.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.req.LoginReq
import com.galnozo.sportworld.http.cos.LoginCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class LoginPre(activity: Activity, v: LoginCos.View) : PresenterWrapper(activity), LoginCos.Presenter {
    private var v: LoginCos.View? = null
    private var activity: Activity? = null

    override fun login(req: LoginReq) {
        val mDialog = mProgressDialog
        val mActivity = activity
        // Both the inherited progress dialog and the activity must be non-null; otherwise login
        // returns without sending anything. The locals let MySub receive the smart-cast, non-null
        // values.
        if (mDialog != null && mActivity != null) {
            HttpEngine.customInstance.call(mServices!!.login(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<LoginBeans>>(mActivity, null, mDialog, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<LoginBeans>) {
                            v!!.loginSuc(response)
                        }
                    })
        }
    }

    /**
     * Runs after the two nullable fields are declared, so they start as null and then take the
     * constructor arguments.
     */
    init {
        this.v = v
        this.activity = activity
    }
}
