/*
 * Presenter that sends an SMS request through the shared HTTP engine and routes the result back to
 * a CommonSmsCos.View. sendSms wraps the TypeReq in a PatchRequest body, passes it to the service
 * call, and subscribes with a MySub that shows a failure message as a toast and hands a successful
 * response to the view. When the dialog or the activity is null, nothing is sent and the view is
 * never called.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.TypeReq
import com.galnozo.sportworld.http.cos.CommonSmsCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class CommonSmsPre(activity: Activity, v: CommonSmsCos.View) : PresenterWrapper(activity), CommonSmsCos.Presenter {

    override fun sendSms(req: TypeReq) {
            mProgressDialog?.let {
                // The request is only sent while both the dialog and the activity are available
                activity?.let { it1 ->
                    val customRequest = HttpEngine.customInstance.call(mServices!!.sendSms(PatchRequest(req).getRequestBody()))
                    // The subscriber gets the activity and the progress dialog taken from the two
                    // enclosing let blocks, plus two true flags.
                    customRequest.subscribe(object : MySub<BaseResponse<String>>(it1, null, it, true, true) {
                        override fun onErrors(e: ApiException?) {
                            // The exception's message is shown in a toast on the activity; the
                            // view gets no callback on failure.
                            Tools.showToast(activity, e!!.message)
                        }
                        override fun onSuccess(response: BaseResponse<String>) {
                            // On success the whole BaseResponse, not just its string payload, is
                            // passed to the view.
                            v!!.sendSmsSuc(response)
                        }
                    })
                }
            }
    }

    /**
     * Both fields are nullable copies of the constructor arguments, set at construction; sendSms
     * uses activity for the request and the toast and v for the success callback.
     */
    private var v: CommonSmsCos.View? = v
    private var activity: Activity? = activity
}
