/*
 * Friend-statistics screen. It shows direct and team counts and a paged list of direct users.
 * initData creates MyFriendPre and requests the current page straight away. findTeamSuc fills the
 * summary texts and either replaces or appends the list, depending on page. The refresh layout
 * drives paging: Refreshs resets page to 1 and LoadMores advances it, and each calls loadTeam
 * again.
 */
package com.galnozo.sportworld.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.galnozo.sportworld.R
import com.galnozo.sportworld.adapter.MyFriendAdapter
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.TeamListBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.http.cos.MyFriendCos
import com.galnozo.sportworld.http.pre.MyFriendPre
import kotlinx.android.synthetic.main.activity_my_friend.*

class MyFriendActivity : BaseActivity(), MyFriendCos.View {

    private var pre: MyFriendPre? = null
    // This is the 1-based page index of the next request. findTeamSuc also reads it to decide
    // between replacing and appending.
    private var page = 1
    private var adapter: MyFriendAdapter? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_my_friend
    }

    override fun initData() {
        pre = MyFriendPre(this, this)
        // The presenter must exist before loadTeam runs, because loadTeam goes through pre?.
        loadTeam()
    }

    private fun loadTeam(){
        val req = PagesReq()
        req.page = page.toString()
        // The page size is fixed at 20 rows. With page 3, rows 41–60 are requested.
        req.rows = "20"
        pre?.findTeam(req)
    }

    override fun initView() {
        tv_title_common.text = "好友统计"
        rl_back_common.setOnClickListener {
            finishs()
        }

        initRefreshLayout(srl_myFriend)
        // The adapter starts with no data; the first response fills it through setNewData.
        adapter = MyFriendAdapter(null)
        rv_my_friend.layoutManager = LinearLayoutManager(this)
        rv_my_friend.adapter = adapter
    }

    override fun findTeamSuc(objects: BaseResponse<TeamListBean>) {
        objects.data?.run {
            // If data or result is null, the texts and the list are left as they were.
            if(result != null){
                val bean = result
                tv_directNum_myFriend.text = bean.directNum
                tv_teamNum_myFriend.text = bean.teamNum
                tv_directDetail_myFriend.text = "（实名：${bean.directAuth}，激活：${bean.directActive}）"
                tv_teamDetail_myFriend.text = "（实名：${bean.teamAuth}，激活：${bean.teamActive}）"
                // Page 1 replaces the whole list, so a refresh drops older rows. Later pages are
                // appended, and a null list is skipped.
                if(page == 1){
                    adapter?.setNewData(bean.directUsers?.list)
                }else{
                    bean.directUsers?.list?.let {
                        adapter?.addData(it)
                    }
                }
            }
        }
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadTeam()
    }

    override fun LoadMores() {
        super.LoadMores()
        // The page number is increased before the request. Two load-mores after the first load ask
        // for page 3.
        page += 1
        loadTeam()
    }
}
