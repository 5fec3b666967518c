/*
 * Shows a sharing card for the current user: their ID, a circle-cropped avatar and a QR code from
 * the stored user info, on a backdrop image fetched through DefaultDataPre. initData asks the
 * presenter for the "invite_image" config, and the result arrives in getSysConfigSuc, which paints
 * rl_main_share. A long press saves that layout as a picture, and the link icon copies the invite
 * URL.
 */
package com.galnozo.sportworld.activity

import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DefaultDataBean
import com.galnozo.sportworld.bean.req.KeyReq
import com.galnozo.sportworld.http.cos.DefaultDataCos
import com.galnozo.sportworld.http.pre.DefaultDataPre
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger
import com.galnozo.sportworld.utils.ScreenShotUtils
import com.galnozo.sportworld.utils.Tools

import kotlinx.android.synthetic.main.activity_share_friend.*

import org.jetbrains.anko.setBackgroundDrawable

class ShareFriendActivity : BaseActivity(),DefaultDataCos.View{
    override fun initData() {
        // The presenter is given this activity as its view, so the config result comes back
        // through getSysConfigSuc.
        pre= DefaultDataPre(this,this)
        var keyReq= KeyReq()
        keyReq.key="invite_image"
        pre?.getSysConfig(keyReq)
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_share_friend
    }

    override fun initView() {
        iv_back_shareFriend.setOnClickListener {
            finishs()
        }
        iv_link_shareFriend.setOnClickListener {
            Tools.copyText(UserInfoManger.getInstance().getUserInfo()?.inviteUrl)
        }
        // The screenshot captures rl_main_share as it is drawn at that moment, so it includes the
        // fetched backdrop only after getSysConfigSuc has set it. Returning true consumes the long
        // press.
        rl_main_share.setOnLongClickListener {
            val bitmap = ScreenShotUtils.shotView(rl_main_share)
            val picPath = ScreenShotUtils.savePicture2Path(this, bitmap)
            // The toast appears only when a non-empty path comes back; a null or empty path gives
            // no feedback.
            if(!TextUtils.isEmpty(picPath)){
                Toast("保存成功")
            }
            return@setOnLongClickListener true
        }
        var userInfo = UserInfoManger.getInstance().getUserInfo()
        // If the user info or its user is null, string concatenation puts the text null after the
        // label.
        tv_id_share.text="我是ID："+userInfo?.user?.id
        Glide.with(this).load(userInfo?.user?.photo).apply(
            RequestOptions()
                .placeholder(R.mipmap.ic_photo_default)
                .error(R.mipmap.ic_photo_default)
                .circleCrop()
        ).into(iv_header_share)
        Glide.with(this).load(userInfo?.qrCode).into(iv_qrcode_share)
    }

    private var pre:DefaultDataPre?=null
    override fun getSysConfigSuc(objects: BaseResponse<DefaultDataBean>) {
        // If data, result or value is null or empty, nothing is loaded and the layout keeps its
        // own background.
        objects.data?.result?.let {
            if(!TextUtils.isEmpty(it.value)){
                Glide.with(this)
                    .asDrawable()
                    .load(it.value)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            rl_main_share.setBackgroundDrawable(resource)
                        }
                    })
            }
        }

    }

}
