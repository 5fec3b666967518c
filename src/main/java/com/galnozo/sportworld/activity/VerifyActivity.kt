/*
 * Runs a two-step identity check. The user picks a front and a back photo with PictureSelector,
 * and onActivityResult stores the chosen file and shows a preview. The confirm button first sends
 * the front file to VerifyPre for recognition. Once imageIdentitySuc fills in the name and ID
 * number and sets hasOCR, a second press submits those fields through imageIdentityV2. mPhotoPos
 * is shared state: it is set before each pick and read when the result returns. VerifyPre is
 * created in initData with this activity as its view callback, and until then the null-safe calls
 * on pre do nothing.
 */
package com.galnozo.sportworld.activity

import android.content.Intent
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.ImageVerifyBean
import com.galnozo.sportworld.bean.req.VerifyReq
import com.galnozo.sportworld.http.cos.VerifyCos
import com.galnozo.sportworld.http.pre.VerifyPre
import com.galnozo.sportworld.utils.GlideEngine
import kotlinx.android.synthetic.main.activity_verify.*
import java.io.File

class VerifyActivity : BaseActivity(), VerifyCos.View {

    /**
     * Set to picture_default_style in initView and passed to the picker's theme, so initView must
     * run before any pick.
     */
    private var themeId = 0
    /**
     * Replaced with the picker's result list on every 909 callback and only read inside that
     * callback.
     */
    private var selectList: List<LocalMedia> = mutableListOf()
    /**
     * Written by the click handler just before imagePick and read in onActivityResult; no other
     * value is assigned.
     */
    private var mPhotoPos = 0  //0-正面 1-反面

    /**
     * Holds the front photo, which handleOCR sends for recognition; while it is null, the first
     * confirm press does nothing.
     */
    var mFrontFile: File? = null
    var mBackFile: File? = null

    private var pre: VerifyPre? = null
    /**
     * Switches the confirm button from recognition to submission; it is set to true only when
     * imageIdentitySuc receives a non-null result, and the shown code never resets it.
     */
    private var hasOCR = false

    override fun setContentViewId(): Int = R.layout.activity_verify

    /**
     * Passes this activity both as the context and as the VerifyCos.View that receives
     * imageIdentitySuc and imageIdentityV2Suc.
     */
    override fun initData() {
        pre = VerifyPre(this, this)
    }

    override fun initView() {
        themeId = R.style.picture_default_style
        rl_back_common.setOnClickListener(this)
        tv_title_common.text = "实名认证"
        tv_confirm_verify.setOnClickListener(this)
        iv_front_verify.setOnClickListener(this)
        iv_back_verify.setOnClickListener(this)
    }

    /**
     * super.onClick runs first; a null view matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_back_common -> finishs()
            R.id.iv_front_verify -> {
                mPhotoPos = 0
                imagePick()
            }
            R.id.iv_back_verify -> {
                mPhotoPos = 1
                imagePick()
            }
            R.id.tv_confirm_verify -> {
                // The same button does two jobs: before recognition succeeds it reruns
                // recognition, and afterwards it submits.
                if (!hasOCR) {
                    handleOCR()
                } else {
                    handleVerify()
                }
            }
        }
    }

    // 开始认证
    private fun handleVerify() {
        // Reads the current text of the two fields that imageIdentitySuc filled from the
        // recognition result.
        val req = VerifyReq().apply {
            idCard = tv_idCard_verify.text.toString()
            trueName = tv_realName_verify.text.toString()
        }

        pre?.imageIdentityV2(req)
    }

    // 识别照片信息
    private fun handleOCR() {
        // With no front photo picked, no request is sent and no message is shown.
        mFrontFile?.let {
            pre?.imageIdentity(it)
        }
    }

    private fun imagePick() {
        // Request code 909 must match the check in onActivityResult or the result is dropped;
        // compress(true) is what gives the pre-Android 10 branch a compressPath to read.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .theme(themeId) // 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
            .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(1) // 多选 or 单选
            .previewImage(true) // 是否可预览图片
            .previewVideo(true) // 是否可预览视频
            .enablePreviewAudio(true) // 是否可播放音频
            .isCamera(true) // 是否显示拍照按钮
            .imageFormat(".png") // 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径,可不填
            .enableCrop(false) // 是否裁剪
            .compress(true) // 是否压缩
            .glideOverride(160, 160) // 头像编辑界面，glide 加载的 分辨率 不影响原图大小
            .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(false) // 是否显示uCrop工具栏，默认不显示
            .isGif(true) // 是否显示gif图片
            .compressSavePath(getPath()) //压缩图片保存地址
            .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
            .circleDimmedLayer(false) // 是否圆形裁剪
            .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false) // 是否开启点击声音
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true) //同步false或异步true 压缩 默认同步
            .isDragFrame(true) // 是否可拖动裁剪框(固定)
            .forResult(909)
    }

    /**
     * Builds a folder path under the external storage root; the result of mkdirs is not checked,
     * so the path is returned even when the folder could not be created.
     */
    private fun getPath(): String {
        val path = Environment.getExternalStorageDirectory().toString() + "/SportWorld/image/"
        File(path).mkdirs()

        return path
    }

    /**
     * Only RESULT_OK with code 909 is handled; a cancelled pick leaves both files and both
     * previews unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                909 ->  {
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)

                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (media in selectList) {
                        // On Android 10 and later the file comes from androidQToPath, below that
                        // from compressPath; each branch writes the slot that mPhotoPos selects.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // 适配Android 10
                            if (!TextUtils.isEmpty(media?.androidQToPath)) {
                                if (mPhotoPos == 0){
                                    mFrontFile = File(media?.androidQToPath)
                                } else {
                                    mBackFile = File(media?.androidQToPath)
                                }
                            } else {
                                // An empty path leaves the earlier file in that slot and only
                                // shows the message.
                                Toast("照片路径异常，请重新选择图片")
                            }
                        } else {
                            if (!TextUtils.isEmpty(media?.compressPath)) {
                                if (mPhotoPos == 0){
                                    mFrontFile = File(media?.compressPath)
                                } else {
                                    mBackFile = File(media?.compressPath)
                                }
                            } else {
                                Toast("照片路径异常，请重新选择图片")
                            }
                        }
                    }

                    // Loads the preview from the file slot the pick was for, so a failed path
                    // shows whatever file that slot already held.
                    when (mPhotoPos){
                        0 -> Glide.with(this)
                            .load(mFrontFile)
                            .into(iv_front_verify)
                        1 -> Glide.with(this)
                            .load(mBackFile)
                            .into(iv_back_verify)
                    }
                }
            }
        }

    }

    /**
     * The server message is shown first; if data or result is null, the fields stay hidden and
     * hasOCR stays false, so the next press reruns recognition.
     */
    override fun imageIdentitySuc(objects: BaseResponse<ImageVerifyBean>) {
        objects.msg?.let { Toast(it) }
        objects.data?.result?.let {
            tv_realName_verify.text = it.fname
            tv_idCard_verify.text = it.fcode

            hasOCR = true

            // Shows the filled-in details and the hint, and relabels the button for the submission
            // step.
            ll_realInfo_verify.visibility = View.VISIBLE
            rl_hint_verify.visibility = View.VISIBLE
            tv_confirm_verify.text = "提交认证"
        }
    }

    /**
     * Shows the message and closes the screen without checking data.
     */
    override fun imageIdentityV2Suc(objects: BaseResponse<ImageVerifyBean>) {
        objects.msg?.let { Toast(it) }

        finishs()
    }
}
