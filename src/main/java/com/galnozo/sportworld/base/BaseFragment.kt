/*
 * Base for the tab fragments, matching BaseActivity: the inflated root is kept in inflate for
 * subclasses' view lookups, and the toast and refresh helpers work the same way.
 */
package com.galnozo.sportworld.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Base of the tabs: inflates setView into inflate, then runs initView and initData once the view exists.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {
    var inflate: View? = null

    abstract fun setView(): Int
    open fun initView() {}
    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager attaches the returned view; the
        // shown code never clears inflate afterwards.
        inflate = inflater.inflate(setView(), container, false)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView, so inflate is already set when subclasses read
        // it.
        initView()
        initData()
    }

    override fun onClick(v: View?) {}

    fun Toast(msg: String?) {
        // activity is null once the fragment is detached, so a late toast is dropped instead of
        // throwing.
        activity?.let { android.widget.Toast.makeText(it, msg, android.widget.Toast.LENGTH_SHORT).show() }
    }

    fun initRefreshLayout(srl: SmartRefreshLayout?) {
        srl?.setOnRefreshListener { it.finishRefresh(500); Refreshs() }
        srl?.setOnLoadMoreListener { it.finishLoadMore(500); LoadMores() }
    }

    open fun Refreshs() {}
    open fun LoadMores() {}
}
