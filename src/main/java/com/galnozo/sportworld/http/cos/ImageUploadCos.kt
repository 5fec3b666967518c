/*
 * Contract for uploading one image file: the presenter takes a File and the view receives an
 * ImageUploadBean wrapped in BaseResponse.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.ImageUploadBean
import com.galnozo.sportworld.net.rxEasyHttp.BaseView
import java.io.File

class ImageUploadCos {

    interface Presenter {
        fun imageUpload(file: File)
    }

    interface View : BaseView {
        fun imageUploadSuc(objects: BaseResponse<ImageUploadBean>)
    }

}
