/*
 * Contract for paged notices: getNotice takes a PagesReq and the view gets one NoticeBean holding
 * the result rather than a list.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.NoticeBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class NoticeCos {

    interface Presenter {
        fun getNotice(req: PagesReq)
    }

    interface View : BaseView {
        fun getNoticeSuc(objects: BaseResponse<NoticeBean>)
    }

}
