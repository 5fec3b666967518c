/*
 * Shows a paged, pull-to-refresh list of notices. The presenter requests pages of 20 rows and
 * calls back into getNoticeSuc. The page field is shared state: refresh sets it to 1 and load-more
 * increments it before requesting. The callback reads it to decide whether to replace or append.
 * An empty view with a hint text is shown when the adapter has no data.
 */
package com.galnozo.sportworld.activity

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnozo.sportworld.R
import com.galnozo.sportworld.adapter.NoticeListAdapter
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.NoticeBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.http.cos.NoticeCos
import com.galnozo.sportworld.http.pre.NoticePre
import kotlinx.android.synthetic.main.activity_notice_list.*

class NoticeListActivity : BaseActivity(), NoticeCos.View {

    private var pre: NoticePre? = null
    // One-based page number sent with each request. A value of 1 makes the response replace the
    // list.
    private var page: Int = 1
    private var adapter: NoticeListAdapter? = null

    override fun initData() {
        pre = NoticePre(this, this)
        loadNotice()
    }

    private fun loadNotice() {
        val req = PagesReq()
        req.page = page.toString()
        // Page size is fixed at 20, and both paging fields are sent as strings.
        req.rows = "20"
        pre?.getNotice(req)
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_notice_list
    }

    override fun initView() {
        iv_back_noticeList.setOnClickListener { finishs() }
        initRefreshLayout(srl_notice)
        adapter = NoticeListAdapter(null)
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_query, null)
        inflate?.findViewById<TextView>(R.id.tv_hint_emptyView)?.text = "暂无数据"
        adapter?.setEmptyView(inflate)
        rv_notice.layoutManager = LinearLayoutManager(this)
        rv_notice.adapter = adapter
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadNotice()
    }

    override fun LoadMores() {
        super.LoadMores()
        // Incremented before the request. After two load-mores, page is 3 and that page's rows are
        // appended.
        page++
        loadNotice()
    }

    override fun getNoticeSuc(objects: BaseResponse<NoticeBean>) {
        val notice: NoticeBean? = objects.data?.result
        if (notice != null) {
            // A response for page 1, after refresh or the first load, replaces everything already
            // shown.
            if (page == 1) {
                adapter?.setNewData(notice.data)
            } else {
                // On later pages, a null data list is ignored, so the existing rows stay.
                if (notice.data != null) adapter?.addData(notice.data!!)
            }
        }
    }

}
