/*
 * Shows FAQ entries in an expandable list. loadData asks HelpPre for page `page` with 30 rows.
 * getFaqSuc turns each returned HelpBean into a group title with a one-item child list holding its
 * answer, then pushes both lists into ExAdapter. Pull-to-refresh resets page to 1 and reloads, and
 * loading more is disabled.
 */
package com.galnozo.sportworld.activity

import com.galnozo.sportworld.R
import com.galnozo.sportworld.adapter.ExAdapter
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.HelpBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.http.cos.HelpCos
import com.galnozo.sportworld.http.pre.HelpPre
import kotlinx.android.synthetic.main.activity_help.*

//帮助中心
class HelpActivity : BaseActivity(), HelpCos.View {
    private var pre: HelpPre? = null

    private var titles = arrayListOf<String>()
    private var answers = arrayListOf<List<String>>()

    // Only ever set to 1 here, so every load replaces the list.
    private var page = 1//页章

    private var exAdapter: ExAdapter? = null

    private fun loadData() {
        var req = PagesReq()
        req.page = page.toString()
        req.rows = "30"
        pre?.getFaq(req)
    }

    override fun initData() {
        pre = HelpPre(this, this)
        loadData()
    }

    override fun initView() {
        iv_back_help.setOnClickListener { finishs() }
        initRefreshLayout(srl_help)
        srl_help.setEnableLoadMore(false)
        exAdapter = ExAdapter(this)
        nel_help.setAdapter(exAdapter)
        // Toggles the group itself and returns true so the list does not also apply its default
        // toggle; setIndicatorState receives the state from before the click.
        nel_help.setOnGroupClickListener { parent, v, groupPosition, id ->
            val isExpanded: Boolean = parent.isGroupExpanded(groupPosition)
            if (isExpanded) {
                parent.collapseGroup(groupPosition)
            } else {
                parent.expandGroup(groupPosition, true)
            }
            exAdapter?.setIndicatorState(groupPosition, isExpanded)
            return@setOnGroupClickListener true
        }
        // Removes the list's built-in group arrow.
        nel_help.setGroupIndicator(null)
    }

    override fun getFaqSuc(objects: BaseResponse<List<HelpBean>>) {
        objects.data?.result?.let {
            // The first page clears both lists, so a refresh replaces the entries instead of
            // appending to them.
            if (page == 1) {
                titles.clear()
                answers.clear()
            }
            for (bean in it) {
                var arrayList = arrayListOf<String>()
                titles.add(bean.title.toString())
                arrayList.add(bean.answer.toString())
                answers.add(arrayList)
            }
            exAdapter?.setData(titles, answers)
            exAdapter?.notifyDataSetChanged()
        }
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadData()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_help
    }

}
