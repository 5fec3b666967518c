/*
 * Resets a password using a phone verification code. Clicks go through onClick, which checks that
 * the fields are filled and passes requests to ForgetPwdPre. The presenter answers through the
 * ForgetPwdCos.View callbacks sendRetrieveSuc and retrievePasswordSuc. A successful code request
 * disables the send button and starts a 60-second countdown that writes the remaining seconds into
 * the button and re-enables it at the end. A successful reset shows the server message and calls
 * finishs().
 */
package com.galnozo.sportworld.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.ForgetPwdReq
import com.galnozo.sportworld.bean.req.MobileReq
import com.galnozo.sportworld.http.cos.ForgetPwdCos
import com.galnozo.sportworld.http.pre.ForgetPwdPre
import com.galnozo.sportworld.utils.MD5Util
import com.galnozo.sportworld.utils.Tools
import kotlinx.android.synthetic.main.activity_forget_pwd.*

//忘记密码
class ForgetPwdActivity : BaseActivity(), ForgetPwdCos.View {
    private var pre: ForgetPwdPre? = null
    // Created in initView and shared by the send-code success callback, the countdown's own ticks
    // and onDestroy.
    private var timer: Timer? = null

    override fun initData() {
        pre = ForgetPwdPre(this, this)
    }

    override fun initView() {
        timer = Timer(60000, 1000)
        tv_sendCode_forgetPwd.setOnClickListener(this)
        tv_toLogin_forgetPwd.setOnClickListener(this)
        iv_eye_pwd_forgetPwd.setOnClickListener(this)
        iv_eye_confirmPwd_forgetPwd.setOnClickListener(this)
        tv_confirm_forgetPwd.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_sendCode_forgetPwd -> {//发送验证码
                // Only emptiness is checked; the number's format is left to the server.
                if (TextUtils.isEmpty(et_phone_forgetPwd.text)) {
                    Toast("请输入手机号")
                    return
                }
                var req = MobileReq()
                req.mobile = et_phone_forgetPwd.text.toString()
                pre?.sendRetrieve(req)
            }
            R.id.iv_eye_pwd_forgetPwd -> {//输入密码
                Tools.showHidePwd(et_pwd_forgetPwd, iv_eye_pwd_forgetPwd)
            }
            R.id.iv_eye_confirmPwd_forgetPwd -> {//确认密码
                Tools.showHidePwd(et_confirmPwd_forgetPwd, iv_eye_confirmPwd_forgetPwd)
            }
            R.id.tv_confirm_forgetPwd -> {//确定完成
                if (TextUtils.isEmpty(et_phone_forgetPwd.text)) {
                    Toast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(et_code_forgetPwd.text)) {
                    Toast("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(et_pwd_forgetPwd.text)) {
                    Toast("请输入新密码")
                    return
                }
                if (TextUtils.isEmpty(et_confirmPwd_forgetPwd.text)) {
                    Toast("请再次输入新密码")
                    return
                }
                var req = ForgetPwdReq()
                req.mobile = et_phone_forgetPwd.text.toString()
                // Both passwords are MD5-hashed with MD5Util before they leave the device, so the
                // request carries hashes, not plain text.
                req.newPassWord = MD5Util.getMD5(et_pwd_forgetPwd.text.toString())
                req.rePassWord = MD5Util.getMD5(et_confirmPwd_forgetPwd.text.toString())
                req.phoneCode = et_code_forgetPwd.text.toString()
                pre?.retrievePassword(req)
            }
            R.id.tv_toLogin_forgetPwd -> {//返回登录
                finishs()
            }
        }
    }

    override fun sendRetrieveSuc(objects: BaseResponse<String>) {
        objects.msg?.let {
            Toast(it)
        }
        // Blocks repeat code requests until the Timer's onFinish makes the button clickable again.
        tv_sendCode_forgetPwd.isClickable = false
        timer?.start()
    }

    override fun retrievePasswordSuc(objects: BaseResponse<String>) {
        objects.msg?.let {
            Toast(it)
        }
        finishs()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun onDestroy() {
        // Cancelling first keeps the countdown from writing to the button after the activity is
        // torn down.
        timer?.cancel()
        super.onDestroy()
    }

    // Declared inner so its callbacks can reach the activity's views directly.
    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, so 45800 ms left shows "45s".
            tv_sendCode_forgetPwd.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_sendCode_forgetPwd.text = "发送"
            tv_sendCode_forgetPwd.isClickable = true
        }
    }
}
