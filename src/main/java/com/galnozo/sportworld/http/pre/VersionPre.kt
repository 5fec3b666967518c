/*
 * Requests version information from the server and hands the response to the bound
 * VersionCos.View. getVersion wraps a VersionReq with PatchRequest and sends it through
 * HttpEngine. It shares the progress dialog and error toast with the other presenters.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.VersionBean
import com.galnozo.sportworld.bean.req.VersionReq
import com.galnozo.sportworld.http.cos.VersionCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class VersionPre(activity: Activity, var v: VersionCos.View) : PresenterWrapper(activity), VersionCos.Presenter {
     var activity: Activity=activity
    override fun getVersion(req: VersionReq) {
        // Without a progress dialog, no request is sent.
        val mSub = mProgressDialog?: return
        // activity is declared non-null, so this elvis never returns early. The local name
        // Activity shadows the type name.
        val Activity = activity?: return
        // The fourth MySub argument is false here, while the verification calls pass true.
        HttpEngine.customInstance.call(mServices!!.getVersion(PatchRequest(req).getRequestBody())).subscribe(object : MySub<BaseResponse<VersionBean>>(Activity, null,mSub,false,true) {
            override fun onErrors(e: ApiException?) {
                // A null exception causes a NullPointerException here instead of a toast.
                Tools.showToast(activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<VersionBean>) {
                v.getVersionSuc(response)
            }
        })
    }

}
