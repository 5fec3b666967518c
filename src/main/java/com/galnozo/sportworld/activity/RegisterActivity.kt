/*
 * Collects the fields for a new account, requests a code for the phone number through RegisterPre,
 * and submits the registration. Only after sendRegisterSuc reports success is the send button
 * disabled and the Timer started; its ticks show the seconds left, and its finish enables the
 * button again. The confirm tap runs its checks in a fixed order, stopping at the first failure,
 * and then sends the request. registerSuc closes the screen, and onDestroy cancels the countdown.
 */
package com.galnozo.sportworld.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.MobileReq
import com.galnozo.sportworld.bean.req.RegisterReq
import com.galnozo.sportworld.http.cos.RegisterCos
import com.galnozo.sportworld.http.pre.RegisterPre
import com.galnozo.sportworld.utils.MD5Util
import com.galnozo.sportworld.utils.Tools
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), RegisterCos.View {
    private var pre: RegisterPre? = null
    // Created in initView; drives the resend countdown on tv_sendCode_register.
    private var timer: Timer? = null

    override fun initData() {
        pre = RegisterPre(this, this)
    }

    override fun setContentViewId(): Int = R.layout.activity_register

    override fun initView() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about once a
        // second for a minute.
        timer = Timer(60000L, 1000L)
        iv_eye_confirmPayWord_register.setOnClickListener(this)
        iv_eye_confirmPwd_register.setOnClickListener(this)
        iv_eye_payWord_register.setOnClickListener(this)
        iv_eye_pwd_register.setOnClickListener(this)
        tv_sendCode_register.setOnClickListener(this)
        tv_confirm_register.setOnClickListener(this)
        tv_toLogin_register.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_toLogin_register -> {
                finishs()
            }
            // Each eye icon is passed to Tools.showHidePwd together with the one field it belongs
            // to.
            R.id.iv_eye_pwd_register -> {
                Tools.showHidePwd(et_pwd_register, iv_eye_pwd_register)
            }
            R.id.iv_eye_confirmPwd_register -> {
                Tools.showHidePwd(et_confirmPwd_register, iv_eye_confirmPwd_register)
            }
            R.id.iv_eye_payWord_register -> {
                Tools.showHidePwd(et_payWord_register, iv_eye_payWord_register)
            }
            R.id.iv_eye_confirmPayWord_register -> {
                Tools.showHidePwd(et_confirmPayWord_register, iv_eye_confirmPayWord_register)
            }
            R.id.tv_sendCode_register -> {
                if (TextUtils.isEmpty(et_phone_register.text)) {
                    Toast("请输入手机号")
                    return
                }
                val mobileReq = MobileReq()
                mobileReq.mobile = et_phone_register.text.toString()
                pre?.sendRegister(mobileReq)
            }
            // Checks stop at the first failure; e.g. with phone and code filled but no login
            // password, only the login-password toast appears and nothing is sent.
            R.id.tv_confirm_register -> {
                if (TextUtils.isEmpty(et_phone_register.text)) {
                    Toast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(et_code_register.text)) {
                    Toast("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(et_pwd_register.text)) {
                    Toast("请输入登录密码")
                    return
                }
                if (TextUtils.isEmpty(et_confirmPwd_register.text)) {
                    Toast("请再次输入登录密码")
                    return
                }
                // Only the two login passwords are compared here; both pay-word entries are sent
                // separately as payWord and rePayWord.
                if (et_pwd_register.text.toString() != et_confirmPwd_register.text.toString()) {
                    Toast("两次输入的登录密码不一致")
                    return
                }
                if (TextUtils.isEmpty(et_payWord_register.text)) {
                    Toast("请输入钱包密码")
                    return
                }
                if (TextUtils.isEmpty(et_confirmPayWord_register.text)) {
                    Toast("请再次输入钱包密码")
                    return
                }
                if (TextUtils.isEmpty(et_inviteCode_register.text)) {
                    Toast("请输入邀请码")
                    return
                }
                val registerReq = RegisterReq()
                // The phone number is also the login name, and each password field sent is the MD5
                // hash from MD5Util, not the typed text.
                registerReq.loginName = et_phone_register.text.toString()
                registerReq.phoneCode = et_code_register.text.toString()
                registerReq.loginPassWord = MD5Util.getMD5(et_pwd_register.text.toString())
                registerReq.payWord = MD5Util.getMD5(et_payWord_register.text.toString())
                registerReq.rePayWord = MD5Util.getMD5(et_confirmPayWord_register.text.toString())
                registerReq.inviteCode = et_inviteCode_register.text.toString()
                pre?.register(registerReq)
            }
        }
    }

    override fun registerSuc(objects: BaseResponse<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }

    override fun sendRegisterSuc(objects: BaseResponse<String>) {
        if (!TextUtils.isEmpty(objects.msg))
            Toast(objects.msg)
        // Blocks repeated sends while the countdown runs; Timer.onFinish makes the button
        // clickable again.
        tv_sendCode_register.isClickable = false
        timer?.start()
    }

    override fun onDestroy() {
        // Cancelled first so no pending tick writes to tv_sendCode_register after the screen is
        // destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates; e.g. 59400 ms left shows "59s".
            tv_sendCode_register.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            tv_sendCode_register.text = "发送"
            tv_sendCode_register.isClickable = true
        }

    }
}
