/*
 * Wallet and dot requests for one screen, each sent through HttpEngine and reported back to a
 * CycleCos.View. Every public method follows the same path. It reads the inherited progress dialog
 * and the stored activity, and stops without a request if either is null. Otherwise it builds the
 * call from mServices and subscribes a MySub. That subscriber toasts the error message or passes
 * the whole response to the matching view callback. No request state is kept between calls, so the
 * methods do not depend on each other's order.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DotInfoBean
import com.galnozo.sportworld.bean.WalletAmountBean
import com.galnozo.sportworld.bean.WalletRecordBean
import com.galnozo.sportworld.bean.WalletRecordHeadBean
import com.galnozo.sportworld.bean.req.JoinDotReq
import com.galnozo.sportworld.bean.req.WalletRecordReq
import com.galnozo.sportworld.http.cos.CycleCos
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class CyclePre(activity: Activity, v: CycleCos.View) : PresenterWrapper(activity),
    CycleCos.Presenter {
    /**
     * Nullable copy of the view; every success callback dereferences it with !!, so it must be
     * non-null whenever a response arrives.
     */
    private var v: CycleCos.View? = v
    /**
     * Held apart from the activity given to PresenterWrapper; each method reads it before the
     * call, and the error toasts read it again later.
     */
    private var activity: Activity? = activity

    /**
     * 钱包积分流水头部信息
     */
    override fun getWalletRecordTitle() {
        // mProgressDialog is inherited; when it is null the method returns without a request and
        // the view gets no callback.
        val mProgressDialog = mProgressDialog ?: return
        val activity = activity ?: return
        // Unlike the other methods here, this subscriber leaves isOtherWayShowLoading at the MySub
        // default.
        HttpEngine.customInstance.call(
            mServices!!.getWalletRecordTitle()
        ).subscribe(object :
            MySub<BaseResponse<List<WalletRecordHeadBean>>>(activity, mProgressDialog = mProgressDialog) {
            override fun onErrors(e: ApiException?) {
                // this@CyclePre reads the presenter's field at the time the error arrives, not the
                // local activity captured before the call.
                Tools.showToast(this@CyclePre.activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<List<WalletRecordHeadBean>>) {
                // The response is handed on unchanged; checking its status and data is left to the
                // view.
                v!!.getWalletRecordTitleSuc(response)
            }
        })
    }
    /**
     * 钱包积分记录流水
     */
    override fun getWalletRecord(req: WalletRecordReq) {
        val mProgressDialog = mProgressDialog ?: return
        val activity = activity ?: return
        // The request object is wrapped in PatchRequest and sent as its requestBody instead of as
        // separate parameters.
        HttpEngine.customInstance.call(mServices!!.getWalletRecord(PatchRequest(req).requestBody)).subscribe(object :
            MySub<BaseResponse<WalletRecordBean>>(activity, mProgressDialog = mProgressDialog, isOtherWayShowLoading = true) {
            override fun onErrors(e: ApiException?) {
                Tools.showToast(this@CyclePre.activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<WalletRecordBean>) {
                v!!.getWalletRecordSuc(response)
            }
        })
    }

    /**
     * 获取钱包
     */
    override fun getWalletAmount() {
        val mProgressDialog = mProgressDialog ?: return
        val activity = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getWallet()).subscribe(object :
            MySub<BaseResponse<WalletAmountBean>>(activity, mProgressDialog = mProgressDialog, isOtherWayShowLoading = true) {
            override fun onErrors(e: ApiException?) {
                Tools.showToast(this@CyclePre.activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<WalletAmountBean>) {
                v!!.getWalletAmountSuc(response)
            }
        })
    }

    /**
     * 获取点位基础信息
     */
    override fun getDotInfo() {
        val mProgressDialog = mProgressDialog ?: return
        val activity = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getDotInfo()).subscribe(object :
            MySub<BaseResponse<DotInfoBean>>(activity, mProgressDialog = mProgressDialog, isOtherWayShowLoading = true) {
            override fun onErrors(e: ApiException?) {
                Tools.showToast(this@CyclePre.activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<DotInfoBean>) {
                v!!.getDotInfoSuc(response)
            }
        })
    }
    /**
     * 加入点位
     */
    override fun joinDot(req: JoinDotReq) {
        val mProgressDialog = mProgressDialog ?: return
        val activity = activity ?: return
        // Same body building as getWalletRecord; the String response is passed to joinDotSuc
        // without being read here.
        HttpEngine.customInstance.call(mServices!!.joinDot(PatchRequest(req).requestBody)).subscribe(object :
            MySub<BaseResponse<String>>(activity, mProgressDialog = mProgressDialog, isOtherWayShowLoading = true) {
            override fun onErrors(e: ApiException?) {
                Tools.showToast(this@CyclePre.activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<String>) {
                v!!.joinDotSuc(response)
            }
        })
    }
    /**
     * 领取点位
     */
    override fun receiveDot() {
        val mProgressDialog = mProgressDialog ?: return
        val activity = activity ?: return
        // receiveDot takes no arguments, so the service method is called with no request body.
        HttpEngine.customInstance.call(mServices!!.receiveDot()).subscribe(object :
            MySub<BaseResponse<String>>(activity, mProgressDialog = mProgressDialog, isOtherWayShowLoading = true) {
            override fun onErrors(e: ApiException?) {
                Tools.showToast(this@CyclePre.activity, e!!.message)
            }

            override fun onSuccess(response: BaseResponse<String>) {
                v!!.receiveDotSuc(response)
            }
        })
    }

}
