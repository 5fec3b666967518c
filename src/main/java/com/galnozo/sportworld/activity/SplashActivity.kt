/*
 * Shows a start image for three seconds, then opens MainActivity if UserInfoManger holds a
 * non-empty token and LoginActivity otherwise. A delayed Runnable and a MyCountDownTimer both run
 * for 3000 ms: the Runnable navigates, while the timer only updates the skip button text. Tapping
 * skip navigates at once.
 */
package com.galnozo.sportworld.activity

import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger

import kotlinx.android.synthetic.main.activity_splash.*

import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {

    /**
     * Set by the skip button so the delayed Runnable does not navigate a second time.
     */
    private var isCheck: Boolean = false
    override fun setContentViewId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
    }

    private var timer: MyCountDownTimer? = null
    private val handler : Handler = Handler()

    override fun initView() {
        timer = MyCountDownTimer(3000,1000)
        btn_skip_splash.bringToFront()
        iv_start.setImageResource(R.mipmap.bg_start)

        handler.postDelayed(Runnable {
            if(!isCheck){
                goToNext()
            }
        }, 3000)
        timer?.start()
        btn_skip_splash?.setOnClickListener {
            isCheck=true
            timer?.cancel()
            goToNext()
        }
    }

    private fun goToNext() {
        if(!TextUtils.isEmpty( UserInfoManger.getInstance().token)){
            startActivity<MainActivity>()
        }else{
            startActivity<LoginActivity>()
        }
        finishs()
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, including the delayed navigation, so
        // nothing runs after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        super.onDestroy()
    }



    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            btn_skip_splash.text="跳转中..."
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds by integer division; for example, 2400 ms left shows 2.
            btn_skip_splash.text="跳过${millisUntilFinished / 1000}"
        }

    }
}
