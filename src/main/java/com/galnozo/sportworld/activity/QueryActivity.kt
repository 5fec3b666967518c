/*
 * Lets the user look up records by one of four keys and shows the results in a paged list. Tapping
 * a key row sets mTypePos and restyles the rows. The search button, Refreshs and LoadMores all go
 * through handleSearch, which builds a QueryReq for QueryPre. The reply comes back in
 * searchRecordSuc, which reads the shared page counter to decide whether to replace the list or
 * append to it.
 */
package com.galnozo.sportworld.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnozo.sportworld.R
import com.galnozo.sportworld.adapter.QueryAdapter
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.QueryResultBean
import com.galnozo.sportworld.bean.req.QueryReq
import com.galnozo.sportworld.http.cos.QueryCos
import com.galnozo.sportworld.http.pre.QueryPre
import kotlinx.android.synthetic.main.activity_query.*

class QueryActivity : BaseActivity(), QueryCos.View {
    // Built in initData from this activity; the safe calls below skip the request while it is
    // still null.
    private var pre: QueryPre? = null
    private var adapter: QueryAdapter? = null

    /**
     * 0-转出地址
     * 1-转入地址
     * 2-哈希
     * 3-区块
     */
    private var mTypePos: Int = 0
    // 1-based page sent with every request; 1 means a fresh result set that replaces the list, and
    // any higher value means an extra page that is appended.
    private var page: Int = 1
    override fun setContentViewId(): Int = R.layout.activity_query

    override fun initData() {
        pre = QueryPre(this, this)
    }

    override fun initView() {
        rl_back_common.setOnClickListener(this)
        tv_title_common.text = "查询"

        initRefreshLayout(srl_query)
        adapter = QueryAdapter(null)
        rv_query.layoutManager = LinearLayoutManager(this)
        rv_query.adapter = adapter
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_query, null)
        adapter?.setEmptyView(view)

        ll_outAddress_query.setOnClickListener(this)
        ll_inAddress_query.setOnClickListener(this)
        ll_hash_query.setOnClickListener(this)
        ll_block_query.setOnClickListener(this)
        tv_search_query.setOnClickListener(this)
    }

    // Puts the et_query text into exactly one of fromGuid, toGuid, hash or id, chosen by mTypePos,
    // and leaves the other three unset; e.g. mTypePos 2 with "abc" sets only hash. It does no
    // empty-text check of its own, so refresh and load-more send whatever the field holds.
    private fun handleSearch() {
        val queryReq = QueryReq()
        queryReq.page = page.toString()
        when (mTypePos) {
            0 -> {
                queryReq.fromGuid = et_query.text.toString()
            }
            1 -> {
                queryReq.toGuid = et_query.text.toString()
            }
            2 -> {
                queryReq.hash = et_query.text.toString()
            }
            3 -> {
                queryReq.id = et_query.text.toString()
            }
        }
        pre?.searchRecord(queryReq)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_back_common -> {
                finishs()
            }
            R.id.tv_search_query -> {
                // A new search always restarts at the first page, so its reply replaces the
                // current rows.
                page = 1
                // The toast message is the field's current hint, which the four row branches keep
                // matched to the chosen key.
                if (TextUtils.isEmpty(et_query.text)) {
                    Toast(et_query.hint.toString())
                    return
                }
                handleSearch()
            }
            // The four key branches differ only in index, hint and highlight: the picked row gets
            // ic_choose_true and #018DEE text, the rest ic_choose_false and #333333. Switching the
            // key neither clears the text nor reruns the search.
            R.id.ll_hash_query -> {
                mTypePos = 2
                et_query.hint = "请输入Hash"
                iv_flagOutAddress_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagInAddress_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagHash_query.setImageResource(R.mipmap.ic_choose_true)
                iv_flagBlock_query.setImageResource(R.mipmap.ic_choose_false)
                tv_outAddress_query.setTextColor(Color.parseColor("#333333"))
                tv_inAddress_query.setTextColor(Color.parseColor("#333333"))
                tv_hash_query.setTextColor(Color.parseColor("#018DEE"))
                tv_block_query.setTextColor(Color.parseColor("#333333"))
            }
            R.id.ll_inAddress_query -> {
                mTypePos = 1
                et_query.hint = "请输入转入地址"
                iv_flagOutAddress_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagInAddress_query.setImageResource(R.mipmap.ic_choose_true)
                iv_flagHash_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagBlock_query.setImageResource(R.mipmap.ic_choose_false)
                tv_outAddress_query.setTextColor(Color.parseColor("#333333"))
                tv_inAddress_query.setTextColor(Color.parseColor("#018DEE"))
                tv_hash_query.setTextColor(Color.parseColor("#333333"))
                tv_block_query.setTextColor(Color.parseColor("#333333"))
            }
            R.id.ll_outAddress_query -> {
                mTypePos = 0
                et_query.hint = "请输入转出地址"
                iv_flagOutAddress_query.setImageResource(R.mipmap.ic_choose_true)
                iv_flagInAddress_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagHash_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagBlock_query.setImageResource(R.mipmap.ic_choose_false)
                tv_outAddress_query.setTextColor(Color.parseColor("#018DEE"))
                tv_inAddress_query.setTextColor(Color.parseColor("#333333"))
                tv_hash_query.setTextColor(Color.parseColor("#333333"))
                tv_block_query.setTextColor(Color.parseColor("#333333"))
            }
            R.id.ll_block_query -> {
                mTypePos = 3
                et_query.hint = "请输入Block"
                iv_flagOutAddress_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagInAddress_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagHash_query.setImageResource(R.mipmap.ic_choose_false)
                iv_flagBlock_query.setImageResource(R.mipmap.ic_choose_true)
                tv_outAddress_query.setTextColor(Color.parseColor("#333333"))
                tv_inAddress_query.setTextColor(Color.parseColor("#333333"))
                tv_hash_query.setTextColor(Color.parseColor("#333333"))
                tv_block_query.setTextColor(Color.parseColor("#018DEE"))
            }
        }
    }

    // At page 1 the rows are replaced; at page 2 or later (after LoadMores) they are appended. If
    // data or its result is null, nothing changes and the old rows stay.
    override fun searchRecordSuc(objects: BaseResponse<List<QueryResultBean>>) {
        val data = objects.data
        if (data?.result != null) {
            val contentInfo = data.result
            if (page == 1) {
                adapter?.setNewData(contentInfo)
            } else {
                adapter?.addData(contentInfo)
            }
        }
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        handleSearch()
    }

    // The page is advanced before the request, so after page 1 this asks for page 2, and
    // searchRecordSuc appends the reply.
    override fun LoadMores() {
        super.LoadMores()
        page++
        handleSearch()
    }
}
