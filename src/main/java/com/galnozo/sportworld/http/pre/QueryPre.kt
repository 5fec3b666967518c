package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.QueryResultBean
import com.galnozo.sportworld.bean.req.QueryReq
import com.galnozo.sportworld.http.cos.QueryCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

/**
 * Searches records for a query and returns the list of results to its view. searchRecord wraps the
 * query, sends it through the shared HTTP engine with the inherited progress dialog attached,
 * shows a toast on error, and passes the whole response, list included, to the view.
 */
class QueryPre : PresenterWrapper,QueryCos.Presenter {
    private var v: QueryCos.View? = null
    private var activity: Activity? = null

    constructor(activity: Activity, v: QueryCos.View) : super(activity) {
        this.v = v
        this.activity = activity
    }

    override fun searchRecord(req: QueryReq) {
        val mDialog = mProgressDialog ?: return
        // The activity is checked here because the subscriber below is built with it.
        val mAct = activity ?: return
        HttpEngine.customInstance.call(mServices!!.searchRecord(PatchRequest(req).requestBody))
                .subscribe(object : MySub<BaseResponse<List<QueryResultBean>>>(mAct, null, mDialog, true, true) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    // The view receives the response unchanged, so reading the list and handling
                    // an empty one is left to the view.
                    override fun onSuccess(response: BaseResponse<List<QueryResultBean>>) {
                        v!!.searchRecordSuc(response)
                    }
                })
    }
}
