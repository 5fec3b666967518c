/*
 * Changes either the login password or the pay password. Each method wraps a ModifyPwdReq in a
 * PatchRequest body, sends it through HttpEngine to its own service endpoint, and passes a
 * String-typed BaseResponse to a matching success callback on the view. The two methods differ
 * only in that endpoint and callback.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.ModifyPwdReq
import com.galnozo.sportworld.http.cos.ModifyPwdCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class ModifyPwdPre(activity: Activity, v: ModifyPwdCos.View) : PresenterWrapper(activity), ModifyPwdCos.Presenter {
    private var v: ModifyPwdCos.View? = null
    private var activity: Activity? = null
    override fun modifyPassword(req: ModifyPwdReq) {
        val mDialog = mProgressDialog
        val mActivity = activity
        // With no progress dialog or no activity the request is skipped silently, and the view
        // gets no callback in that case.
        if (mDialog != null && mActivity != null) {
            HttpEngine.customInstance.call(mServices!!.modifyPassword(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<String>>(mActivity, null, mDialog, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<String>) {
                            v!!.modifyPasswordSuc(response)
                        }
                    })
        }
    }

    /**
     * Uses the same guard and error handling as modifyPassword, but the body goes to
     * modifyPayPassword and the result to modifyPayPasswordSuc.
     */
    override fun modifyPayPassword(req: ModifyPwdReq) {
        val mDialog = mProgressDialog
        val mActivity = activity
        if (mDialog != null && mActivity != null) {
            HttpEngine.customInstance.call(mServices!!.modifyPayPassword(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<String>>(mActivity, null, mDialog, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<String>) {
                            v!!.modifyPayPasswordSuc(response)
                        }
                    })
        }
    }

    /**
     * The init block follows the field declarations, so the fields hold null until it stores the
     * constructor arguments.
     */
    init {
        this.v = v
        this.activity = activity
    }
}
