/*
 * Base for presenters that holds a HomeService created by HttpEngine and a loading-dialog provider
 * of the IProgressDialog type that MySub takes.
 */
package com.galnozo.sportworld.net.rxEasyHttp

import android.app.Activity

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.galnozo.sportworld.net.httpService.HomeService
import com.zhouyou.http.subsciber.IProgressDialog

open class PresenterWrapper(activity: Activity) {
    var mServices: HomeService? = HttpEngine.instance.createServices(
        HomeService::class.java
    )
    var mProgressDialog: IProgressDialog? = null


    init {
        if (mProgressDialog == null) {
            mProgressDialog =
                object : IProgressDialog {
                    // Each call builds a new QMUITipDialog bound to the activity passed to the
                    // constructor.
                    override fun getDialog(): QMUITipDialog {
                        return QMUITipDialog.Builder(activity)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .setTipWord("正在加载")
                            .create()
                    }
                }
        }
    }

}
