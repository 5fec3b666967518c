/*
 * Screen for changing the wallet (pay) password. An SMS code and an ID card number are needed as
 * well as the new password. The send-code button asks CommonSmsPre for a code. Its success
 * callback locks the button and starts a 60-second Timer, which counts down on the label and
 * unlocks the button when it ends. The confirm button checks that four fields are filled,
 * MD5-hashes both password entries and sends them with the code and ID number through
 * ModifyPwdPre.modifyPayPassword. Success shows the server message and finishes. onDestroy cancels
 * the countdown.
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
import kotlinx.android.synthetic.main.activity_modify_trade.*

class ModifyTradePwdActivity : BaseActivity(), ModifyPwdCos.View, CommonSmsCos.View {

    private var timer: Timer? = null
    private var pre:ModifyPwdPre? = null
    private var msgPre:CommonSmsPre? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_modify_trade
    }

    override fun initData() {
        pre = ModifyPwdPre(this, this)
        msgPre = CommonSmsPre(this,this)
    }

    override fun initView() {
        // The total is 60 × 1000 = 60000 ms with a 1000 ms step, so the label counts down about
        // once per second.
        timer = Timer(60 * 1000L, 1000L)
        rl_back_common.setOnClickListener(this)
        tv_title_common.text = "修改钱包密码"
        iv_eyeNewPwd_modifyTrade.setOnClickListener(this)
        iv_eyeConfirmPwd_modifyTrade.setOnClickListener(this)
        tv_sendCode_modifyTrade.setOnClickListener(this)
        tv_confirm_modifyTrade.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){

            R.id.rl_back_common->{
                finishs()
            }

            R.id.iv_eyeNewPwd_modifyTrade->{
                Tools.showHidePwd(et_newPwd_modifyTrade,iv_eyeNewPwd_modifyTrade,R.mipmap.ic_eye_open_grey,R.mipmap.ic_eye_close_grey)
            }

            R.id.iv_eyeConfirmPwd_modifyTrade->{
                Tools.showHidePwd(et_confirmPwd_modifyTrade,iv_eyeConfirmPwd_modifyTrade,R.mipmap.ic_eye_open_grey,R.mipmap.ic_eye_close_grey)
            }

            R.id.tv_sendCode_modifyTrade->{
                val req = TypeReq()
                // The type value is passed through unchanged; this screen sends "6", the
                // login-password screen "7".
                req.type = "6"
                msgPre?.sendSms(req)
            }

            R.id.tv_confirm_modifyTrade->{

                // The checks run in order: ID card, new password, confirmation, code. The first
                // empty one shows its message and returns, so nothing is sent.
                if(TextUtils.isEmpty(et_id_modifyTrade.text)){
                    Toast("请输入身份证号码")
                    return
                }

                if(TextUtils.isEmpty(et_newPwd_modifyTrade.text)){
                    Toast("请输入新密码")
                    return
                }

                if(TextUtils.isEmpty(et_confirmPwd_modifyTrade.text)){
                    Toast("请再次输入新密码")
                    return
                }

                if(TextUtils.isEmpty(et_code_modifyTrade.text)){
                    Toast("请输入验证码")
                    return
                }

                val req = ModifyPwdReq()
                // Passwords are hashed with MD5Util.getMD5. The verification code and ID card
                // number are sent as typed.
                req.newPassWord = MD5Util.getMD5(et_newPwd_modifyTrade.text.toString())
                req.rePassWord = MD5Util.getMD5(et_confirmPwd_modifyTrade.text.toString())
                req.phoneCode = et_code_modifyTrade.text.toString()
                req.idCard = et_id_modifyTrade.text.toString()
                // Unlike the login screen, this calls modifyPayPassword, so the reply arrives in
                // modifyPayPasswordSuc.
                pre?.modifyPayPassword(req)
            }

        }
    }

    override fun modifyPayPasswordSuc(objects: BaseResponse<String>) {
        objects.msg?.let { Toast(it) }
        finishs()
    }

    // This screen only calls modifyPayPassword, so this interface callback is left empty.
    override fun modifyPasswordSuc(objects: BaseResponse<String>) {

    }

    override fun sendSmsSuc(objects: BaseResponse<String>) {
        objects.msg?.let { Toast(it) }
        // The button stays disabled until Timer.onFinish re-enables it. Repeat taps during the
        // countdown therefore send nothing.
        tv_sendCode_modifyTrade.isClickable = false
        timer?.start()
    }

    override fun onDestroy() {
        // Cancelling first keeps pending ticks from updating views of a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // The remaining milliseconds are truncated to whole seconds, so 1500 ms shows "1s".
            tv_sendCode_modifyTrade.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_sendCode_modifyTrade.text = "发送"
            tv_sendCode_modifyTrade.isClickable = true
        }
    }
}
