/*
 * Loads the FAQ list for a help screen. getFaq wraps the paging request in a PatchRequest, sends
 * it through HttpEngine, and hands the resulting list of HelpBean to the view's getFaqSuc, or
 * shows the error message as a toast.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity

import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.HelpBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.http.cos.HelpCos
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class HelpPre constructor(activity: Activity, v: HelpCos.View) : PresenterWrapper(activity), HelpCos.Presenter {

    private var v: HelpCos.View? = v
    private var activity: Activity? = activity

    override fun getFaq(req: PagesReq) {
        val mProgressDialog = mProgressDialog
        // When the inherited progress dialog or the activity is null, the request is skipped and
        // the view gets no callback at all.
        if (mProgressDialog != null) {
            if (activity != null) HttpEngine.customInstance.call(mServices!!.getFaq(PatchRequest(req).requestBody)).subscribe(object : MySub<BaseResponse<List<HelpBean>>>(activity!!, null, mProgressDialog, true, true) {
                override fun onSuccess(response: BaseResponse<List<HelpBean>>) {
                    v!!.getFaqSuc(response)
                }

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }
            })
        }
    }
}
