/*
 * Sends three transfer requests (a pre-transfer lookup by coin id, the transfer itself and a
 * transfer SMS) and hands each parsed response to the TransferCos view. Each method takes the same
 * path: it reads the progress dialog from PresenterWrapper and wraps the request in a PatchRequest
 * body. It then calls the matching mServices endpoint through HttpEngine.customInstance and
 * subscribes a MySub that toasts errors or forwards the response to the view.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity

import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.PreTransferBean
import com.galnozo.sportworld.bean.req.CoinIdReq
import com.galnozo.sportworld.bean.req.TransferReq
import com.galnozo.sportworld.http.cos.TransferCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

class TransferPre(activity: Activity, v: TransferCos.View) : PresenterWrapper(activity),TransferCos.Presenter {

    /**
     * Nullable copies of the constructor arguments, set in init; the callbacks assert v with !!,
     * and nothing shown here clears it.
     */
    private var v: TransferCos.View? = null
    private var activity: Activity?=null

    init {
        this.v=v
        this.activity=activity
    }



    override fun prTransfer(req: CoinIdReq) {
        // If PresenterWrapper has no progress dialog or activity is null, the method returns
        // without sending anything, and the view gets no callback.
        val mp: IProgressDialog? = mProgressDialog
        if (mp != null && activity != null) {
            HttpEngine.customInstance.call(mServices!!.prTransfer(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<PreTransferBean>>(activity!!, null, mp, true, true) {
                        override fun onErrors(e: ApiException?) {
                            // The exception is asserted non-null, and its message is shown as a
                            // toast; the view is not told about the failure.
                            Tools.showToast(this@TransferPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<PreTransferBean>) {
                            v!!.prTransferSuc(response)
                        }
                    })
        }
    }

    /**
     * Same flow as prTransfer, but the body is a String response delivered to transferSuc.
     */
    override fun transfer(req: TransferReq) {
        val mp: IProgressDialog? = mProgressDialog
        if (mp != null && activity != null) {
            HttpEngine.customInstance.call(mServices!!.transfer(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<String>>(activity!!, null, mp, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@TransferPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<String>) {
                            v!!.transferSuc(response)
                        }
                    })
        }
    }

    /**
     * Same flow again, with the result delivered to sendTransferSmsSuc.
     */
    override fun sendTransferSms(req: TransferReq) {
        val mp: IProgressDialog? = mProgressDialog
        if (mp != null && activity != null) {
            HttpEngine.customInstance.call(mServices!!.sendTransferSms(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<String>>(activity!!, null, mp, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@TransferPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<String>) {
                            v!!.sendTransferSmsSuc(response)
                        }
                    })
        }
    }

}
