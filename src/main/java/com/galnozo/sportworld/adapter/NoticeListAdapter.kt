/*
 * Binds notice rows. Title and intro are shown as text, and the release time is split into a year
 * label and a month-day label. Tapping a row opens NoticeDetailActivity and passes the whole item
 * to it.
 */
package com.galnozo.sportworld.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R
import com.galnozo.sportworld.activity.NoticeDetailActivity
import com.galnozo.sportworld.bean.NoticeBean.NoticeItem
import com.galnozo.sportworld.utils.Tools
import org.jetbrains.anko.internals.AnkoInternals

class NoticeListAdapter(data: List<NoticeItem>?) : BaseQuickAdapter<NoticeItem, BaseViewHolder>(R.layout.item_notice_list, data) {

    override fun convert(helper: BaseViewHolder?, item: NoticeItem?) {
        if (item == null) {return}
        helper?.setText(R.id.tv_title_itemNotice, item.title)
        helper?.setText(R.id.tv_content_itemNotice, item.intro)
        // The same releaseTime is formatted twice, for example once as "yyyy" and once as "MM-dd",
        // so the year and the date sit in separate views.
        helper?.setText(R.id.tv_year_itemNotice, Tools.formatDate(item.releaseTime, "yyyy"))
        helper?.setText(R.id.tv_date_itemNotice, Tools.formatDate(item.releaseTime, "MM-dd"))

        helper?.getView<RelativeLayout>(R.id.rl_main_itemNotice)?.setOnClickListener {
            // When mContext is null the launch is skipped; otherwise the item is passed as an
            // extra under the key noticeBean.
            mContext?.let {
                AnkoInternals.internalStartActivity(it, NoticeDetailActivity::class.java, arrayOf("noticeBean" to item))
            }
        }
    }

}
