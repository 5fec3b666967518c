/*
 * Contract for identity checking by image in two forms: one uploads a File directly and the other
 * sends a VerifyReq; both report an ImageVerifyBean to the view.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.ImageVerifyBean
import com.galnozo.sportworld.bean.req.VerifyReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView
import java.io.File

class VerifyCos {

    interface Presenter {
        fun imageIdentity(file: File)
        fun imageIdentityV2(req: VerifyReq)
    }

    interface View : BaseView {
        fun imageIdentitySuc(objects: BaseResponse<ImageVerifyBean>)
        fun imageIdentityV2Suc(objects: BaseResponse<ImageVerifyBean>)
    }

}
