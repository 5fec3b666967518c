/*
 * Sends images to be checked by a verification service and passes each answer to the bound
 * VerifyCos.View. imageIdentity runs the file through Luban, builds a multipart map from the
 * result, uploads it and reports through imageIdentitySuc. imageIdentityV2 posts a VerifyReq body
 * instead and reports through imageIdentityV2Suc. Both use the inherited mProgressDialog and
 * mServices, and both show a toast on error.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity
import com.galnozo.sportworld.base.PatchRequest
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.ImageVerifyBean
import com.galnozo.sportworld.bean.req.VerifyReq
import com.galnozo.sportworld.http.cos.VerifyCos
import com.galnozo.sportworld.net.Luban
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.net.rxEasyHttp.MySub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class VerifyPre(activity: Activity, var v: VerifyCos.View) : PresenterWrapper(activity), VerifyCos.Presenter {
    var activity:Activity=activity
    override fun imageIdentity(file: File) {
        // With no progress dialog the method returns before any work starts, because MySub needs
        // the dialog.
        val mDialog=mProgressDialog?:return
        val photos:MutableList<String> = ArrayList()
        photos.add(file.path)
        // Luban runs on the io scheduler. The map step then runs on the main thread, so the
        // request bodies are built there.
        Luban.get(activity)
            .loadList(photos)
            .asObservableList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { files ->
                val map: HashMap<String, RequestBody> = HashMap()
                // If Luban returns no files, the map has no entries at all, not even "type". The
                // "type" key is rewritten on each pass, so it always holds a single entry.
                for (index in 0 until files.size) {
                    val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), files[index])
                    // The key embeds quotes, so wrapping it as a part name gives
                    // name="file";filename="a.jpg" for a file called a.jpg.
                    map["file\";filename=\"" + files[index].name] = requestBody
                    // The type part carries the value 3 as its body.
                    map["type"] = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), "3")
                }
                // The finished map is the only input to the upload in flatMap.
                map
            }.flatMap { stringRequestBodyHashMap ->
                mServices!!.imageIdentity(stringRequestBodyHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }.subscribe(object :MySub<BaseResponse<ImageVerifyBean>>(activity,null,mDialog,true,true){
                override fun onErrors(e: ApiException?) {
                    // This throws a NullPointerException if MySub passes a null exception.
                    Tools.showToast(activity,e!!.message)
                }

                override fun onSuccess(response: BaseResponse<ImageVerifyBean>) {
                    v.imageIdentitySuc(response)
                }
            })
    }

    override fun imageIdentityV2(req: VerifyReq) {
        val mDialog=mProgressDialog?:return
        // V2 leaves threading to HttpEngine.customInstance.call instead of setting schedulers
        // itself.
        HttpEngine.customInstance.call(mServices!!.imageIdentityV2(PatchRequest(req).getRequestBody())).subscribe(object : MySub<BaseResponse<ImageVerifyBean>>(activity,null,mDialog,true,true){
            override fun onErrors(e: ApiException?) {
                Tools.showToast(activity,e!!.message)
            }

            override fun onSuccess(response: BaseResponse<ImageVerifyBean>) {
                v.imageIdentityV2Suc(response)
            }
        })
    }

}
