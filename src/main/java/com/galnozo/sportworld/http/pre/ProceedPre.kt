/*
 * Requests the address tied to a coin id and returns it to its view. getAddressByCoinId wraps the
 * request, sends it through the shared HTTP engine with the inherited progress dialog attached,
 * toasts any error message and passes the string response to the view. The view and activity it
 * uses are both set once by the constructor.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.CoinIdReq
import com.galnozo.sportworld.http.cos.ProceedCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class ProceedPre : PresenterWrapper, ProceedCos.Presenter {

    private var v : ProceedCos.View? = null
    private var activity: Activity? = null

    constructor(activity: Activity,v : ProceedCos.View):super(activity) {
        this.v = v
        this.activity = activity
    }

    override fun getAddressByCoinId(req: CoinIdReq) {
        // Both guards return silently, so a missing dialog or activity means no request and no
        // view callback.
        val mDialog = mProgressDialog ?: return
        val mAct = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getAddressByCoinId(PatchRequest(req).requestBody))
                .subscribe(object :MySub<BaseResponse<String>>(mAct,null,mDialog,true,true){
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }

                    override fun onSuccess(response: BaseResponse<String>) {
                        v!!.getAddressByCoinIdSuc(response)
                    }

                })
    }
}
