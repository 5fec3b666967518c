/*
 * Base for the app's activities: it builds each screen in a fixed order and is the click listener,
 * with an empty default. It offers short helpers for toasts and DialogUtil alerts. It also wires
 * pull-to-refresh to the overridable Refreshs and LoadMores.
 */
package com.galnozo.sportworld.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galnozo.sportworld.utils.DialogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Base of every screen: sets the layout from setContentViewId, then runs initView and initData.
 */
abstract class BaseActivity : FragmentActivity(), View.OnClickListener {
    val activity: BaseActivity get() = this

    abstract fun setContentViewId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, or findViewById calls in subclasses return null.
        setContentView(setContentViewId())
        initView()
        initData()
    }

    override fun onClick(v: View?) {}

    fun Toast(msg: String?) = android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show()

    fun finishs() = finish()

    fun initRefreshLayout(srl: SmartRefreshLayout?) {
        // The indicator is told to close after 500 ms before Refreshs runs, so it closes on that
        // timer whether or not the subclass's load has finished.
        srl?.setOnRefreshListener { it.finishRefresh(500); Refreshs() }
        srl?.setOnLoadMoreListener { it.finishLoadMore(500); LoadMores() }
    }

    open fun Refreshs() {}
    open fun LoadMores() {}

    fun showAlertDialog(title: String?, msg: String?, positive: String?, negative: String?, cancelable: Boolean,
                        listener: DialogUtil.DialogButtonClickListener?) =
        DialogUtil.showAlertDialog(this, title, msg, positive, negative, cancelable, listener)
}
