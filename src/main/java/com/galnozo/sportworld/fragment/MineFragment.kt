/*
 * Shows the signed-in user's profile page and keeps it in step with the server. User info is
 * fetched on resume, when the fragment is shown again, on pull-to-refresh and after every profile
 * update; each good reply is cached in UserInfoManger and drawn by setUserData. Changing the
 * avatar is a chain of calls: imagePick opens the picker with code 330, onActivityResult picks a
 * file, uploadHeader previews and uploads it, imageUploadSuc sends the returned URL through
 * setUserInfo, and setUserInfoSuc fetches the user again. The presenters are created in initView,
 * and each call on a presenter is skipped while it is still null.
 */
package com.galnozo.sportworld.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galnozo.sportworld.R
import com.galnozo.sportworld.activity.CoinRecordActivity
import com.galnozo.sportworld.activity.HelpActivity
import com.galnozo.sportworld.activity.MainActivity
import com.galnozo.sportworld.activity.NoticeListActivity
import com.galnozo.sportworld.activity.SafetyActivity
import com.galnozo.sportworld.activity.SettingsActivity
import com.galnozo.sportworld.activity.ShareFriendActivity
import com.galnozo.sportworld.activity.VerifyActivity
import com.galnozo.sportworld.base.BaseFragment
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DefaultDataBean
import com.galnozo.sportworld.bean.ImageUploadBean
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.bean.req.KeyReq
import com.galnozo.sportworld.bean.req.SetUserInfoReq
import com.galnozo.sportworld.http.cos.DefaultDataCos
import com.galnozo.sportworld.http.cos.ImageUploadCos
import com.galnozo.sportworld.http.cos.UserCos
import com.galnozo.sportworld.http.pre.DefaultDataPre
import com.galnozo.sportworld.http.pre.ImageUploadPre
import com.galnozo.sportworld.http.pre.UserPre
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger
import com.galnozo.sportworld.utils.GlideEngine
import com.galnozo.sportworld.utils.Tools
import com.galnozo.sportworld.view.ImageWindow

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class MineFragment:BaseFragment(),UserCos.View
,ImageUploadCos.View, DefaultDataCos.View{

    // Fetches and updates user info. It stays null if initView found no activity, and then every
    // pre? call does nothing.
    private var pre:UserPre ? = null
    private var imgPre:ImageUploadPre? = null
    private var dataPre:DefaultDataPre ? = null

    private var loginBean: LoginBeans ? = null
    private var imgWindow: ImageWindow? = null

    //图片
    private var themeId = 0
    // Holds the last picker result. imagePick passes it back through selectionMedia so those
    // images start out selected; it is empty until the first pick.
    private var selectList: List<LocalMedia> = java.util.ArrayList()

    // Holds the URL returned by the last upload, which is then sent as the new photo.
    private var headerUrl = ""

    override fun setView(): Int = R.layout.fragment_mine

    override fun initView() {
        super.initView()

        themeId = R.style.picture_default_style

        pre = activity?.let { UserPre(it,this) }
        imgPre = activity?.let { ImageUploadPre(it,this) }
        dataPre = activity?.let { DefaultDataPre(it,this) }

        imgWindow = ImageWindow(requireActivity())

        // Raises the amount row above overlapping siblings so it draws on top and receives
        // touches.
        inflate?.findViewById<RelativeLayout>(R.id.rl_amount_mine)?.bringToFront()

        initRefreshLayout(inflate?.findViewById<SmartRefreshLayout>(R.id.srl_mine))
        // Only pull-to-refresh is enabled, and it reaches Refreshs.
        inflate?.findViewById<SmartRefreshLayout>(R.id.srl_mine)?.setEnableLoadMore(false)

        // Each clickable view registers the fragment itself; onClick then dispatches by view id,
        // so a new button needs both a line here and a branch there.
        inflate?.findViewById<TextView>(R.id.tv_setting_mine)?.setOnClickListener(this)
        inflate?.findViewById<TextView>(R.id.tv_id_mine)?.setOnClickListener(this)
        inflate?.findViewById<TextView>(R.id.tv_verify_mine)?.setOnClickListener(this)
        inflate?.findViewById<TextView>(R.id.tv_safety_mine)?.setOnClickListener(this)
        inflate?.findViewById<TextView>(R.id.tv_help_mine)?.setOnClickListener(this)

        inflate?.findViewById<ImageView>(R.id.iv_notice_mine)?.setOnClickListener(this)

        inflate?.findViewById<RelativeLayout>(R.id.rl_amount_mine)?.setOnClickListener(this)
        inflate?.findViewById<TextView>(R.id.tv_invite_mine)?.setOnClickListener(this)
        inflate?.findViewById<ImageView>(R.id.iv_photo_mine)?.setOnClickListener(this)

        inflate?.findViewById<TextView>(R.id.tv_sportGroup_mine)?.setOnClickListener(this)

        inflate?.findViewById<TextView>(R.id.tv_wallet_mine)?.setOnClickListener(this)

    }

    private fun imagePick(){
        // The request code 330 must match the check in onActivityResult, or the picked images are
        // ignored.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(themeId)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(1) // 多选or单选
            .previewImage(true) // 是否可预览图片
            .previewVideo(true) // 是否可预览视频
            .enablePreviewAudio(true) // 是否可播放音频
            .isCamera(true)
            .imageFormat(".png") // 拍照保存图片格式后缀
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .sizeMultiplier(0.5f)
            .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径
            .enableCrop(false) // 是否裁剪
            .compress(true) // 是否压缩
            .glideOverride(160, 160) // int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)
            .hideBottomControls(false) // 是否显示uCrop工具栏
            .isGif(true) // 是否显示gif图片
            .compressSavePath(getPath()) // 压缩图片保存地址
            .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
            .circleDimmedLayer(false) // 是否圆形裁剪
            .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false) // 是否开启点击声音
            .selectionMedia(selectList) // 是否传入已选图片
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true) //同步true或异步false 压缩
            .isDragFrame(true)
            .forResult(330)
    }

    // Builds a folder path under the external storage root, with a trailing slash, and creates it.
    // The result of mkdirs is not checked, because a folder that already exists also returns
    // false. The path is used as the save location for compressed images.
    private fun getPath():String{
        val path = Environment.getExternalStorageDirectory().toString() + "/SportWorld/image/"
        val file = File(path)
        file.mkdirs()
        return path
    }

    // Refetches on every resume so changes made in screens opened from here show up on return.
    override fun onResume() {
        super.onResume()
        pre?.getUserInfo()
    }

    // A fragment that is hidden and shown gets no onResume, so showing it again refetches here
    // instead.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            pre?.getUserInfo()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.tv_setting_mine->{
                activity?.startActivity<SettingsActivity>()
            }
            R.id.tv_id_mine->{
                // Copies the full text of the view. setUserData writes the ID there behind a
                // prefix, so the copied text includes that prefix.
                Tools.copyText(requireView().findViewById<TextView>(R.id.tv_id_mine).text)
            }
            R.id.tv_verify_mine->{
                // Reads idCardAuth from the shared cache, which getUserInfoSuc fills. "0" and "3"
                // open verification, and only "3" asks it to show the failure hint. "1" and "2"
                // show a toast. Null or any other value does nothing.
                when(UserInfoManger.getInstance()?.getUserInfo()?.user?.idCardAuth){
                    "0"->{
                        activity?.startActivity<VerifyActivity>("showFailedHint" to false)
                    }
                    "1"->{
                        Toast("\u60a8\u5df2\u901a\u8fc7\u5b9e\u540d\u8ba4\u8bc1")
                    }
                    "2"->{
                        Toast("\u6b63\u5728\u5ba1\u6838\u4e2d")
                    }
                    "3"->{
                        activity?.startActivity<VerifyActivity>("showFailedHint" to true)
                    }
                }
            }
            R.id.tv_safety_mine->{
                activity?.startActivity<SafetyActivity>()
            }
            R.id.tv_help_mine->{
                activity?.startActivity<HelpActivity>()
            }

            R.id.iv_notice_mine->{
                activity?.startActivity<NoticeListActivity>()
            }

            R.id.rl_amount_mine->{
                activity?.startActivity<CoinRecordActivity>()
            }

            R.id.tv_invite_mine->{
                activity?.startActivity<ShareFriendActivity>()
            }

            R.id.iv_photo_mine->{
                imagePick()
            }

            R.id.tv_sportGroup_mine->{
                // The config value for this key arrives later in getSysConfigSuc.
                val req = KeyReq()
                req.key = "wechat_group"
                dataPre?.getSysConfig(req)
            }

            R.id.tv_wallet_mine->{
                // Runs only inside MainActivity. The event is posted first, and then the activity
                // switches to fragment index 2 with the isWallet flag in its bundle.
                if (activity is MainActivity){
                    EventBus.getDefault().post("switch_to_wallet")
                    val bundle = Bundle()
                    bundle.putBoolean("isWallet",true)
                    (activity as MainActivity).switchFragment(2,bundle)
                }
            }

        }
    }

    override fun Refreshs() {
        super.Refreshs()
        pre?.getUserInfo()
    }

    // A reply with no data or no result is ignored, so the cached and shown values stay as they
    // were. Otherwise the user is stored in this fragment and in the shared cache, and then
    // redrawn.
    override fun getUserInfoSuc(objects: BaseResponse<LoginBeans>) {
        objects.data?: return
        objects.data.result?: return

        loginBean = objects.data.result
        UserInfoManger.getInstance()?.setUserInfo(objects.data.result)
        setUserData()
    }

    // Shows the server message if one came back, then refetches so the views show the saved state,
    // including the new photo URL.
    override fun setUserInfoSuc(objects: BaseResponse<String>) {
        objects.msg?.let {
            Toast(objects.msg)
        }
        pre?.getUserInfo()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 330){
            selectList = PictureSelector.obtainMultipleResult(data)
            var file:File ?= null
            // Every item is checked, and each usable path overwrites file, so only the last usable
            // item is uploaded. On Android Q and later the path comes from androidQToPath, and
            // below that from compressPath. An item without a path shows a toast but does not stop
            // the loop. For example, with items A (path set) and B (empty path), one toast appears
            // and A is uploaded.
            for (item in selectList){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!TextUtils.isEmpty(item.androidQToPath)){
                        file = File(item.androidQToPath)
                    }
                    else {
                        Toast("\u7167\u7247\u8def\u5f84\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                    }
                } else {
                    if (!TextUtils.isEmpty(item.compressPath)){
                        file = File(item.compressPath!!)
                    }
                    else {
                        Toast("\u7167\u7247\u8def\u5f84\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                    }
                }
            }

            // Nothing is uploaded when no item gave a path.
            file?.let {
                uploadHeader(it)
            }
        }
    }


    // Shows the picked file at once, circle-cropped, before the upload ends. The server copy
    // replaces it only after the refetch in setUserInfoSuc.
    private fun uploadHeader(file: File){
        val options = RequestOptions()
            .circleCrop()
            .placeholder(R.mipmap.ic_photo_default)
            .error(R.mipmap.ic_photo_default)

        activity?.let {
            Glide.with(it).load(file).apply(options).into(inflate!!.findViewById<ImageView>(R.id.iv_photo_mine))
        }

        imgPre?.imageUpload(file)
    }

    override fun imageUploadSuc(objects: BaseResponse<ImageUploadBean>) {


        // If the reply has no result, the profile is not updated and only the local preview
        // remains.
        if (objects.data == null || objects.data.result == null){
            return
        }

        headerUrl = objects.data.result.url.toString()

        //提交
        val req = SetUserInfoReq()
        req.photo = headerUrl
        pre?.setUserInfo(req)

    }

    override fun getSysConfigSuc(objects: BaseResponse<DefaultDataBean>) {
        objects.data?: return
        objects.data.result?: return

        // The popup opens only for a non-empty value, which is loaded as an image URL. It is
        // anchored to the refresh layout at offset 0,0 with no gravity.
        if (!TextUtils.isEmpty(objects.data.result.value)){
            imgWindow?.setImageUrl(objects.data.result.value)
            imgWindow?.showAtLocation(inflate?.findViewById<SmartRefreshLayout>(R.id.srl_mine),Gravity.NO_GRAVITY,0,0)
        }
    }


    // Draws the cached user into the views and returns at once if nothing has been fetched yet.
    private fun setUserData(){

        loginBean ?: return

        //没有真实姓名时显示手机号，否则优先显示昵称，没有昵称再显示真实姓名
        if (loginBean?.user?.trueName.isNullOrEmpty()){
            inflate?.findViewById<TextView>(R.id.tv_name_mine)?.text = loginBean?.user?.mobile
        }
        else{
            if (!loginBean?.user?.nickName.isNullOrEmpty()){
                inflate?.findViewById<TextView>(R.id.tv_name_mine)?.text = loginBean?.user?.nickName
            }
            else {
                inflate?.findViewById<TextView>(R.id.tv_name_mine)?.text = loginBean?.user?.trueName
            }
        }

        // Each field below is written only when its value is non-null, so a null value leaves the
        // previous text in place.
        loginBean?.user?.id?.let {
            inflate?.findViewById<TextView>(R.id.tv_id_mine)?.text = "ID\uff1a$it"
        }

        loginBean?.user?.hp?.let {
            inflate?.findViewById<TextView>(R.id.tv_hp_mine)?.text = "${it}T"
        }

        loginBean?.user?.nodeName?.let {
            inflate?.findViewById<TextView>(R.id.tv_nodeName_mine)?.text = it
        }

        loginBean?.SJBTotal?.let {
            inflate?.findViewById<TextView>(R.id.tv_coinNum_mine)?.text = "$it  >"
        }

        // The placeholder also serves as the error image, so a null or failing photo URL still
        // shows the default avatar.
        val options = RequestOptions()
            .placeholder(R.mipmap.ic_photo_default)
            .error(R.mipmap.ic_photo_default)
            .circleCrop()

        val context = activity
        context?.let { ctx ->
            inflate?.findViewById<ImageView>(R.id.iv_photo_mine)?.let { img ->
                Glide.with(ctx)
                    .load(
                        loginBean?.user?.photo
                    )
                    .apply(options)
                    .into(img)
            }
        }
    }
}
