/*
 * Drives registration: sendRegister posts a mobile-number request and register posts the full
 * registration request, and each reports back through its own view callback. Both follow the same
 * steps: guard on the inherited progress dialog and the activity, wrap the request body, send it
 * through the shared HTTP engine, toast any error message and pass the string response to the
 * view. The two fields are set once in the constructor and are the only state the methods share.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.MobileReq
import com.galnozo.sportworld.bean.req.RegisterReq
import com.galnozo.sportworld.http.cos.RegisterCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class RegisterPre : PresenterWrapper,RegisterCos.Presenter {
    private var v: RegisterCos.View? = null
    private var activity: Activity? = null

    constructor(activity: Activity, v: RegisterCos.View) : super(activity) {
        this.v = v
        this.activity = activity
    }

    override fun register(req: RegisterReq) {
        // If the dialog or the activity is null, the method returns before any request is made, so
        // the view receives no callback.
        val mDialog = mProgressDialog ?: return
        val mAct = activity ?: return
        HttpEngine.customInstance.call(mServices!!.register(PatchRequest(req).requestBody))
                .subscribe(object :MySub<BaseResponse<String>>(mAct,null,mDialog,true,true){
                    // Requires a non-null exception, because its message is read with a non-null
                    // assertion.
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }

                    override fun onSuccess(response: BaseResponse<String>) {
                        v!!.registerSuc(response)
                    }
                })
    }

    /**
     * Like register, it returns without a request or a callback when the dialog or the activity is
     * null.
     */
    override fun sendRegister(req: MobileReq) {
        val mDialog = mProgressDialog ?: return
        val mAct = activity ?: return
        HttpEngine.customInstance.call(mServices!!.sendRegister(PatchRequest(req).requestBody))
                .subscribe(object :MySub<BaseResponse<String>>(mAct,null,mDialog,true,true){
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }

                    override fun onSuccess(response: BaseResponse<String>) {
                        v!!.sendRegisterSuc(response)
                    }

                })
    }
}
