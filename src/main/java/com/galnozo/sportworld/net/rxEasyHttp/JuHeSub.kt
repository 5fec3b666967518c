/*
 * Wraps EasyHttp's ProgressSubscriber for replies typed as BaseJuheResponse, which every T must be
 * or the cast in onNext throws. A resultcode of 200 goes to onSuccess, and any other code shows
 * the reply's reason in a short toast on the activity. onError filters the same way as GDSub. It
 * passes to onErrors only failures that have neither a listed or 400–599 code nor a message
 * mentioning parsing, connection, timeout, domain or network.
 */
package com.galnozo.sportworld.net.rxEasyHttp

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.galnozo.sportworld.bean.BaseJuheResponse
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import com.zhouyou.http.subsciber.ProgressSubscriber

/***
 * 聚合api封装的观察者
 */
abstract class JuHeSub<T>(
    private val activity: Activity,
    context: Context?,
    progressDialog: IProgressDialog,
    isShowProgress: Boolean,
    isCancel: Boolean
) :
    ProgressSubscriber<T>(context, progressDialog, isShowProgress, isCancel) {

    override fun onNext(t: T) {
        super.onNext(t)
        val response: BaseJuheResponse<*> = t as BaseJuheResponse<*>
        if (response.resultcode != 200) {
            Toast.makeText(activity, response.reason, Toast.LENGTH_SHORT).show()
        }
        if (response.resultcode == 200) {
            onSuccess(t)
        }
    }

    override fun onError(e: ApiException?) {
        super.onError(e)//这句必须执行
        if (e!!.code == 1000 || e.code == 500 || e.code == 400 || e.code == 502 || e.code == 300 || e.code == 405) {
            return
        } else if (e.code in 400..599) {
            return
        }
        // Each test reads message with !!, so an ApiException whose message is null throws here
        // instead of reaching onErrors.
        if (e.message!!.contains("解析")
            || e.message!!.contains("连接")
            || e.message!!.contains("超时")
            || e.message!!.contains("域名")
            || e.message!!.contains("网络")
            || e.message!!.contains("网络超时")
        ) {
            return
        }

        onErrors(e)
    }

    /**
     * 访问成功，业务错误
     *
     * @param e
     */
    abstract fun onErrors(e: ApiException?)

    abstract fun onSuccess(response: T)

}
