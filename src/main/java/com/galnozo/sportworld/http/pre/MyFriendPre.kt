/*
 * Requests a page of teams. A PagesReq is wrapped in a PatchRequest body and sent through
 * HttpEngine to findTeam. The TeamListBean response goes to the view's findTeamSuc, and an
 * ApiException message is shown as a toast.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.TeamListBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.http.cos.MyFriendCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class MyFriendPre(activity: Activity, v: MyFriendCos.View) : PresenterWrapper(activity), MyFriendCos.Presenter {
    private var v: MyFriendCos.View? = null
    private var activity: Activity? = null
    override fun findTeam(req: PagesReq) {
        val mDialog = mProgressDialog
        val mActivity = activity
        // The call happens only when the inherited progress dialog and the stored activity are
        // both non-null. The locals carry the smart-cast values into MySub.
        if (mDialog != null && mActivity != null) {
            HttpEngine.customInstance.call(mServices!!.findTeam(PatchRequest(req).requestBody))
                    .subscribe(object : MySub<BaseResponse<TeamListBean>>(mActivity, null, mDialog, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<TeamListBean>) {
                            v!!.findTeamSuc(response)
                        }
                    })
        }
    }

    /**
     * Stores the constructor arguments into the nullable fields declared above, which hold null
     * until this runs.
     */
    init {
        this.v = v
        this.activity = activity
    }
}
