/*
 * Fetches a system configuration value for a DefaultDataCos.View. getSysConfig wraps a KeyReq into
 * a request body and sends it through HttpEngine. It then hands the whole DefaultDataBean response
 * to the view, or toasts the error message. Both the inherited progress dialog and the stored
 * activity must be non-null, otherwise nothing is sent and the view hears nothing.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DefaultDataBean
import com.galnozo.sportworld.bean.req.KeyReq
import com.galnozo.sportworld.http.cos.DefaultDataCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class DefaultDataPre(activity: Activity, v: DefaultDataCos.View) : PresenterWrapper(activity),
    DefaultDataCos.Presenter {
    private var v: DefaultDataCos.View? = v
    private var activity: Activity? = activity

    /**
     * 获取系统参数
     */
    override fun getSysConfig(req: KeyReq) {
        // Copied to a local so that the null check and the MySub argument use the same dialog.
        val progressDialog = mProgressDialog
        if (progressDialog != null) {
            val activity = activity ?: return
            HttpEngine.customInstance.call(mServices!!.getSysConfig(PatchRequest(req).requestBody))
                .subscribe(object :
                    MySub<BaseResponse<DefaultDataBean>>(activity, mProgressDialog = progressDialog, isOtherWayShowLoading = true) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@DefaultDataPre.activity, e!!.message)
                    }

                    override fun onSuccess(response: BaseResponse<DefaultDataBean>) {
                        v!!.getSysConfigSuc(response)
                    }
                })
        }
    }

}
