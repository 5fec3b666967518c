/*
 * Wraps the HTTP library's progress subscriber so that each response, treated as a BaseResponse,
 * is screened by its return code before subclass code sees it. onNext lets the parent run first,
 * toasts the server message for any code other than 200, clears stored credentials and opens
 * LoginActivity on code 14, and calls onSuccess only for 200. onError also lets the parent run
 * first, then forwards to onErrors only the errors that fall outside the suppressed codes and
 * message texts. Subclasses supply both callbacks.
 */
package com.galnozo.sportworld.net.rxEasyHttp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.galnozo.sportworld.activity.LoginActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import com.zhouyou.http.subsciber.ProgressSubscriber

/**
 * The parent shows the progress dialog only when isShowProgress is true and isOtherWayShowLoading
 * is false; for example, true and true pass false, so the caller shows loading itself.
 */
abstract class MySub<T>(
    activity: Activity,
    context: Context? = null,
    mProgressDialog: IProgressDialog,
    isShowProgress: Boolean = true,
    isCancel: Boolean = true,
    isOtherWayShowLoading: Boolean = false
) : ProgressSubscriber<T>(context, mProgressDialog, isShowProgress && !isOtherWayShowLoading, isCancel) {
    private var activity: Activity? = activity

    override fun onNext(t: T) {
        super.onNext(t)
        // T must be a BaseResponse type, or this cast throws ClassCastException.
        val baseResponse = t as BaseResponse<Any>
        if (baseResponse.returnCode != 200){
            Toast.makeText(activity, baseResponse.msg, Toast.LENGTH_SHORT).show()
        }
        // Code 14 gets the toast above as well as the logout here.
        if (baseResponse.returnCode == 14) {
            UserInfoManger.getInstance().clearToken()
            if (activity !is LoginActivity) {
                // NEW_TASK together with CLEAR_TASK makes login the root of a fresh task, so back
                // cannot return to the screens that were open before.
                val intent = Intent(activity, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity?.startActivity(intent)
            }
        }
        if(baseResponse.returnCode == 200){
            onSuccess(t)
        }
    }


    override fun onError(e: ApiException?) {
        super.onError(e)
        // HTTP 4xx and 5xx codes are suppressed. A null e, or a null message once the code checks
        // fail, throws NullPointerException.
        if (e!!.code == 1000
            || e.code == 500
            || e.code == 400
            || e.code == 502
            || e.code == 300
            || e.code == 405
            || e.code in 400..599
            || e.message!!.contains("解析")
            || e.message!!.contains("连接")
            || e.message!!.contains("超时")
            || e.message!!.contains("域名")
            || e.message!!.contains("网络")
            || e.message!!.contains("网络超时")
        ) {
            // Server, parsing and connection failures are not passed on to onErrors
        } else {
            onErrors(e)
        }
    }

    abstract fun onSuccess(response: T)
    abstract fun onErrors(e: ApiException?)
}
