/*
 * Sends paged notice requests to the backend and passes the result back to a notice view.
 * getNotice wraps the request body, sends it through the shared HTTP engine with the inherited
 * progress dialog attached, shows any error as a toast, and hands a successful response unchanged
 * to the view.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.NoticeBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.http.cos.NoticeCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class NoticePre : PresenterWrapper, NoticeCos.Presenter {

    private var v: NoticeCos.View? = null
    private var activity: Activity? = null

    constructor(activity: Activity, v: NoticeCos.View) : super(activity) {
        this.v = v
        this.activity = activity
    }

    override fun getNotice(req: PagesReq) {
        // If the inherited dialog or the activity is null, nothing is sent and the view gets no
        // callback.
        val mDialog = mProgressDialog ?: return
        val mAct = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getNotice(PatchRequest(req).requestBody))
            .subscribe(object : MySub<BaseResponse<NoticeBean>>(mAct, null, mDialog, true, true) {
                // Expects a non-null exception, because its message is read with a non-null
                // assertion.
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }

                override fun onSuccess(response: BaseResponse<NoticeBean>) {
                    v!!.getNoticeSuc(response)
                }
            })
    }
}
