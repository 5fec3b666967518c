/*
 * Screen for changing the login password after checking an SMS code. Clicks all go through
 * onClick. The send-code button asks CommonSmsPre to send a code. Only when sendSmsSuc reports
 * success is the button locked and the 60-second Timer started; each tick relabels the button. The
 * confirm button checks that three fields are filled, hashes both password entries and hands them
 * with the code to ModifyPwdPre.modifyPassword. A success callback shows the server message and
 * closes the screen, and onDestroy cancels the countdown.
 */
package com.galnozo.sportworld.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.ModifyPwdReq
import com.galnozo.sportworld.bean.req.TypeReq
import com.galnozo.sportworld.http.cos.CommonSmsCos
import com.galnozo.sportworld.http.cos.ModifyPwdCos
import com.galnozo.sportworld.http.pre.CommonSmsPre
import com.galnozo.sportworld.http.pre.ModifyPwdPre
import com.galnozo.sportworld.utils.MD5Util
import com.galnozo.sportworld.utils.Tools
import kotlinx.android.synthetic.main.activity_modify_pwd.*

class ModifyPwdActivity : BaseActivity(), CommonSmsCos.View, ModifyPwdCos.View {

    private var pre: ModifyPwdPre? = null
    private var timer: Timer? = null
    private var smsPre:CommonSmsPre? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun initData() {
        smsPre = CommonSmsPre(this, this)
        pre = ModifyPwdPre(this, this)
    }

    override fun initView() {
        // The countdown runs for 60000 ms in 1000 ms steps. It is built once here and restarted on
        // each successful send.
        timer = Timer(60 * 1000L, 1000L)
        rl_back_common.setOnClickListener(this)
        tv_title_common.text = "修改登录密码"
        iv_eyeNewPwd_modifyPwd.setOnClickListener(this)
        iv_eyeConfirmPwd_modifyPwd.setOnClickListener(this)
        tv_sendCode_modifyPwd.setOnClickListener(this)
        tv_confirm_modifyPwd.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The base handler runs first, before the per-view cases below.
        super.onClick(v)
        when(v?.id){

            R.id.rl_back_common->{
                finishs()
            }

            R.id.iv_eyeNewPwd_modifyPwd->{
                Tools.showHidePwd(et_newPwd_modifyPwd,iv_eyeNewPwd_modifyPwd,R.mipmap.ic_eye_open_grey,R.mipmap.ic_eye_close_grey)
            }

            R.id.iv_eyeConfirmPwd_modifyPwd->{
                Tools.showHidePwd(et_confirmPwd_modifyPwd,iv_eyeConfirmPwd_modifyPwd,R.mipmap.ic_eye_open_grey,R.mipmap.ic_eye_close_grey)
            }

            R.id.tv_sendCode_modifyPwd->{
                val req = TypeReq()
                // The type string is sent as-is to select the SMS kind; this screen passes "7",
                // while the trade-password screen passes "6".
                req.type = "7"
                smsPre?.sendSms(req)
            }

            R.id.tv_confirm_modifyPwd->{
                // Each failed check shows a message and returns from onClick, so only the first
                // empty field is reported. The order is new password, then confirmation, then
                // code.
                if(TextUtils.isEmpty(et_newPwd_modifyPwd.text)){
                    Toast("请输入新密码")
                    return
                }

                if(TextUtils.isEmpty(et_confirmPwd_modifyPwd.text)){
                    Toast("请再次输入新密码")
                    return
                }

                if(TextUtils.isEmpty(et_code_modifyPwd.text)){
                    Toast("请输入验证码")
                    return
                }

                val req = ModifyPwdReq()
                // Both entries go through MD5Util.getMD5 before being put in the request, so the
                // request carries hashed values rather than the typed text.
                req.newPassWord = MD5Util.getMD5(et_newPwd_modifyPwd.text.toString())
                req.rePassWord = MD5Util.getMD5(et_confirmPwd_modifyPwd.text.toString())
                req.phoneCode = et_code_modifyPwd.text.toString()
                pre?.modifyPassword(req)
            }
        }
    }

    // The button is locked only after the server confirms the send. A failed send leaves it
    // clickable for another try.
    override fun sendSmsSuc(objects: BaseResponse<String>) {
        objects.msg?.let { Toast(it) }
        tv_sendCode_modifyPwd.isClickable = false
        timer?.start()
    }

    override fun modifyPasswordSuc(objects: BaseResponse<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }

    // The shared view interface requires this callback. It behaves the same as modifyPasswordSuc:
    // it shows the message and closes the screen.
    override fun modifyPayPasswordSuc(objects: BaseResponse<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }

    override fun onDestroy() {
        // Cancelling stops further onTick/onFinish calls, which would otherwise keep writing to
        // this screen's views after it is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    // This is an inner class so its callbacks can reach the activity's synthetic view references.
    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 59400 ms left shows "59s".
            tv_sendCode_modifyPwd.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_sendCode_modifyPwd.text = "发送"
            tv_sendCode_modifyPwd.isClickable = true
        }
    }
}
