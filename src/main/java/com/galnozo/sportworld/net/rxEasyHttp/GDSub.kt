/*
 * Wraps EasyHttp's ProgressSubscriber for replies typed as BaseGDResponse. onNext casts each item,
 * so any other T throws, and it calls onSuccess only when status is 1. onError hands a failure to
 * onErrors only if its code is outside 1000, 300 and 400–599. The message must also mention no
 * parsing, connection, timeout, domain or network.
 */
package com.galnozo.sportworld.net.rxEasyHttp

import android.app.Activity
import android.content.Context

import com.galnozo.sportworld.bean.BaseGDResponse
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import com.zhouyou.http.subsciber.ProgressSubscriber

/***
 * 高德地图封装的观察者
 */
abstract class GDSub<T>(
    private val activity: Activity,
    context: Context?,
    progressDialog: IProgressDialog,
    isShowProgress: Boolean,
    isCancel: Boolean
) :
    ProgressSubscriber<T>(context, progressDialog, isShowProgress, isCancel) {

    override fun onNext(t: T) {
        super.onNext(t)
        val response: BaseGDResponse<*> = t as BaseGDResponse<*>
        // Any other status is dropped silently, and subclasses get no callback.
        if (response.status == 1) {
            onSuccess(t)
        }
    }

    override fun onError(e: ApiException?) {
        super.onError(e)//这句必须执行
        if (e!!.code == 1000 || e.code == 500 || e.code == 400 || e.code == 502 || e.code == 300 || e.code == 405 ) {
            return
        } else if (e.code in 400..599) {
            return
        } else if (e.message!!.contains("解析") || e.message!!.contains("连接") || e.message!!.contains("超时") || e.message!!.contains(
                "域名"
            ) || e.message!!.contains("网络") || e.message!!.contains("网络超时")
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
