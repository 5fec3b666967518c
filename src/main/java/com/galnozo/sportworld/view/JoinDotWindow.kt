/*
 * Collects a wallet password and an SMS code for joining, with a choice between two coins whose
 * ids are "1" and "2". Taps on send-code and confirm go to an OnJoinDotClick listener set from
 * outside. startTimeCounter disables the send button and shows a countdown until the inner timer
 * finishes and re-enables it. setJoinPrice caches a price for each coin. The selected coin decides
 * which cached price appears, both when prices arrive and when the selection changes.
 */
package com.galnozo.sportworld.view

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseApplication
import com.galnozo.sportworld.utils.Tools

class JoinDotWindow(activity:FragmentActivity):PopupWindow(),View.OnClickListener{
    private var timer: JoinDotWindow.Timer?= null
    private var activity:FragmentActivity? = null
    private var view = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }.inflate(R.layout.window_join_dot,null)
    private var mOnJoinDotClick:OnJoinDotClick? = null
    /**
     * Coin id passed to the confirm callback: "1" means SWC and "2" means USDT-erc20. It starts as
     * "1", matching the SWC row.
     */
    private var mCoinId = "1"
    /**
     * Both prices stay empty until setJoinPrice runs, so switching coin before then clears the
     * price text.
     */
    private var mSwcPrice = ""
    private var mUsdtPrice = ""

    init {
        height = LinearLayout.LayoutParams.MATCH_PARENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
        contentView = view

        contentView?.findViewById<ImageView>(R.id.iv_close_joinDot)?.setOnClickListener(this)
        contentView?.findViewById<TextView>(R.id.tv_sendCode_joinDot)?.setOnClickListener(this)
        contentView?.findViewById<TextView>(R.id.tv_confirm_joinDot)?.setOnClickListener(this)
        contentView?.findViewById<LinearLayout>(R.id.ll_swcCoin_joinDot)?.setOnClickListener(this)
        contentView?.findViewById<LinearLayout>(R.id.ll_usdtCoin_joinDot)?.setOnClickListener(this)

        this.activity = activity
        // Counts down 60000 ms and ticks every 1000 ms.
        timer = Timer(60000, 1000)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close_joinDot -> dismiss()
            R.id.tv_sendCode_joinDot -> mOnJoinDotClick?.onJoinDotSendCodeClick()
            R.id.tv_confirm_joinDot ->{
                val pwd = contentView?.findViewById<EditText>(R.id.et_pwd_joinDot)?.text
                // The fields are checked in order, password first, and only the first empty one is
                // reported. The listener is called only when both fields are filled.
                if(TextUtils.isEmpty(pwd)){
                    Tools.showToast(activity,"请输入钱包密码")
                    return
                }

                val code = contentView?.findViewById<EditText>(R.id.et_code_joinDot)?.text
                if(TextUtils.isEmpty(code)){
                    Tools.showToast(activity,"请输入短信验证码")
                    return
                }

                // The fields are read again and passed as Strings together with the current coin
                // id. The popup is not dismissed here.
                mOnJoinDotClick?.onConfirmJoinClick(mCoinId,contentView?.findViewById<EditText>(R.id.et_pwd_joinDot)?.text.toString(),contentView?.findViewById<EditText>(R.id.et_code_joinDot)?.text.toString())
            }

            R.id.ll_swcCoin_joinDot -> {
                mCoinId = "1"
                contentView?.findViewById<TextView>(R.id.tv_unit_joinDot)?.text = "SWC"
                contentView?.findViewById<ImageView>(R.id.iv_swc_joinDot)?.setImageResource(R.mipmap.ic_choose_true)
                contentView?.findViewById<ImageView>(R.id.iv_usdt_joinDot)?.setImageResource(R.mipmap.ic_choose_false)
                contentView?.findViewById<TextView>(R.id.tv_price_joinDot)?.text = mSwcPrice
            }

            R.id.ll_usdtCoin_joinDot -> {
                mCoinId = "2"
                contentView?.findViewById<TextView>(R.id.tv_unit_joinDot)?.text = "USDT-erc20"
                contentView?.findViewById<ImageView>(R.id.iv_swc_joinDot)?.setImageResource(R.mipmap.ic_choose_false)
                contentView?.findViewById<ImageView>(R.id.iv_usdt_joinDot)?.setImageResource(R.mipmap.ic_choose_true)
                contentView?.findViewById<TextView>(R.id.tv_price_joinDot)?.text = mUsdtPrice
            }
        }
    }

    fun startTimeCounter(){
        contentView?.findViewById<TextView>(R.id.tv_sendCode_joinDot)?.isEnabled = false
        timer?.start()
    }

    fun setTotalAmount(swcAmount:String,usdtAmount:String){
        contentView?.findViewById<TextView>(R.id.tv_swcAccount_joinDot)?.text = "$swcAmount SWC"
        contentView?.findViewById<TextView>(R.id.tv_usdtAccount_joinDot)?.text = "$usdtAmount USDT-erc20"
    }

    fun setJoinPrice(swcPrice:String,usdtPrice:String){
        mSwcPrice = swcPrice
        mUsdtPrice = usdtPrice
        // Only the selected coin's price is written now. The other price appears when its row is
        // tapped.
        if(mCoinId == "1"){
            contentView?.findViewById<TextView>(R.id.tv_price_joinDot)?.text = mSwcPrice
        }else if(mCoinId == "2"){
            contentView?.findViewById<TextView>(R.id.tv_price_joinDot)?.text = mUsdtPrice
        }
    }

    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, truncated. For example, 59400 ms remaining shows "59s".
            contentView?.findViewById<TextView>(R.id.tv_sendCode_joinDot)?.text = "${millisUntilFinished/1000}s"
        }

        override fun onFinish() {
            // Restores the send label and re-enables the button that startTimeCounter disabled.
            contentView?.findViewById<TextView>(R.id.tv_sendCode_joinDot)?.text = "发送"
            contentView?.findViewById<TextView>(R.id.tv_sendCode_joinDot)?.isEnabled = true
        }

    }

    fun setOnJoinDotClick(mOnJoinDotClick:OnJoinDotClick){
        this.mOnJoinDotClick = mOnJoinDotClick
    }

    /**
     * Callback for the two actions handed to the caller: asking for an SMS code, and confirming
     * with the coin id, password and code.
     */
    interface OnJoinDotClick{
        fun onJoinDotSendCodeClick()

        fun onConfirmJoinClick(coinType:String,pwd:String,code:String)
    }
}
