/*
 * Contract for paged team lookup: the presenter sends a PagesReq to findTeam and the view receives
 * a TeamListBean response.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.TeamListBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class MyFriendCos {

    interface Presenter {
        fun findTeam(req: PagesReq)
    }

    interface View : BaseView {
        fun findTeamSuc(objects: BaseResponse<TeamListBean>)
    }

}
