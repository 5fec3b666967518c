/*
 * Contract for loading FAQ entries page by page: a PagesReq goes in and the view receives the
 * entries as a list of HelpBean.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.HelpBean
import com.galnozo.sportworld.bean.req.PagesReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class HelpCos {

    interface Presenter {
        fun getFaq(req: PagesReq)
    }

    interface View : BaseView {
        fun getFaqSuc(objects: BaseResponse<List<HelpBean>>)
    }

}
