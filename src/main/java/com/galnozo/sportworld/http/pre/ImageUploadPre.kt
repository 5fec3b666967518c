/*
 * Uploads one image file for the view. The file path goes to Luban as a one-item list, and each
 * resulting file becomes a multipart body in a map that also holds a text part named "type". That
 * map is passed to the service's imageUpload call, the response reaches the view's imageUploadSuc,
 * and an ApiException message is shown as a toast.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.ImageUploadBean
import com.galnozo.sportworld.http.cos.ImageUploadCos
import com.galnozo.sportworld.net.Luban
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class ImageUploadPre(activity: Activity, v: ImageUploadCos.View) : PresenterWrapper(activity), ImageUploadCos.Presenter {
    private var v: ImageUploadCos.View? = null
    private var activity: Activity? = null
    override fun imageUpload(file: File) {
        // Copying the mutable properties into locals lets the null check below smart-cast them. If
        // the progress dialog or the activity is null, the method returns without sending a
        // request.
        val mDialog = mProgressDialog
        val mActivity = activity
        if (mDialog != null && mActivity != null) {
            val list: MutableList<String> = ArrayList()
            list.add(file.path)
            Luban.get(activity).loadList(list)
                    .asObservableList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { files: List<File> ->
                        val map = HashMap<String, RequestBody>()
                        // The "type" key is written again on each pass, so the map holds one entry
                        // per file plus a single "type" entry; two files give three entries.
                        for (i in files.indices) {
                            val requestBody = RequestBody
                                    .create(MediaType.parse("image/jpeg;charset=utf-8"), files[i])
                            // The part map key carries the file name into the multipart header
                            map["file\";filename=\"" + files[i].name] = requestBody
                            // The type part carries the value 3 as its body.
                            map["type"] = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), "3")
                        }
                        return@map map
                    }
                    .flatMap { stringRequestBodyHashMap: HashMap<String, RequestBody> ->
                        mServices!!.imageUpload(stringRequestBodyHashMap)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                    .subscribe(object : MySub<BaseResponse<ImageUploadBean>>(mActivity, null, mDialog, true, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }

                        override fun onSuccess(response: BaseResponse<ImageUploadBean>) {
                            v!!.imageUploadSuc(response)
                        }
                    })
        }
    }

    /**
     * Runs after the nullable fields are declared, so they start as null and then take the
     * constructor arguments.
     */
    init {
        this.v = v
        this.activity = activity
    }
}
