/*
 * A full-screen popup that shows a new version number and its description from a VersionBean, with
 * confirm and cancel buttons. Cancel dismisses the popup. Confirm is only forwarded to the
 * OnUpdateVersionClick listener and leaves the popup open. A forced update hides cancel, so
 * confirm is the only button left.
 */
package com.galnozo.sportworld.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseApplication
import com.galnozo.sportworld.bean.VersionBean

class UpdateVersionWindow(activity: FragmentActivity):PopupWindow(),View.OnClickListener{
    private var mOnUpdateVersionClick:OnUpdateVersionClick? = null
    private var activity:FragmentActivity? = null
    private var view = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }.inflate(R.layout.window_update_version,null)

    init {
        height = LinearLayout.LayoutParams.MATCH_PARENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // Outside taps don't dismiss the popup, so cancel is the only button here that closes it.
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
        contentView = view

        contentView?.findViewById<TextView>(R.id.tv_cancel_updateWindow)?.setOnClickListener(this)
        contentView?.findViewById<TextView>(R.id.tv_confirm_updateWindow)?.setOnClickListener(this)
        this.activity = activity
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_cancel_updateWindow -> dismiss()
            // Does nothing if no listener has been set.
            R.id.tv_confirm_updateWindow -> mOnUpdateVersionClick?.onUpdateVersionClick()
        }
    }

    fun setVersionBean(mVersionBean:VersionBean){
        contentView?.findViewById<TextView>(R.id.tv_version_updateWindow)?.text = mVersionBean.version
        contentView?.findViewById<TextView>(R.id.tv_content_updateWindow)?.text = mVersionBean.versionDesc
        // Visibility is set in both branches, so a reused popup that gets a non-forced version
        // shows cancel again.
        if(mVersionBean.forceUpdating){
            contentView?.findViewById<TextView>(R.id.tv_cancel_updateWindow)?.visibility = View.GONE
        }else{
            contentView?.findViewById<TextView>(R.id.tv_cancel_updateWindow)?.visibility = View.VISIBLE
        }
    }

    fun setOnUpdateVersionClick(mOnUpdateVersionClick: OnUpdateVersionClick){
        this.mOnUpdateVersionClick = mOnUpdateVersionClick
    }

    interface OnUpdateVersionClick{
        fun onUpdateVersionClick()
    }
}
