/*
 * Contract for version lookup: the presenter sends a VersionReq and the view receives a
 * VersionBean wrapped in BaseResponse.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.VersionBean
import com.galnozo.sportworld.bean.req.VersionReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class VersionCos {

    interface Presenter {
        fun getVersion(req: VersionReq)
    }

    interface View : BaseView {
        fun getVersionSuc(objects: BaseResponse<VersionBean>)
    }

}
