/*
 * Contract for fetching system configuration by key: the presenter takes a KeyReq and the view
 * gets the result as a DefaultDataBean response.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DefaultDataBean
import com.galnozo.sportworld.bean.req.KeyReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class DefaultDataCos {

    interface Presenter {
        fun getSysConfig(req: KeyReq)
    }

    interface View : BaseView {
        fun getSysConfigSuc(objects: BaseResponse<DefaultDataBean>)
    }

}
