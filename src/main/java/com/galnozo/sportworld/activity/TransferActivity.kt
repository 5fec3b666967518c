/*
 * Runs the screen for sending a coin to an address. initData creates the presenter and asks it for
 * pre-transfer data (balance and service charge) for mCoinId, and prTransferSuc stores the charge
 * that the amount watcher uses to show the fee. That request reads mCoinId, so it carries the
 * intent's coin only if initView has already run. Requesting an SMS code disables the send button
 * and starts a 60-second Timer, which re-enables it when done. Confirming checks the fields,
 * hashes the password and submits; success shows the server message and closes the screen.
 */
package com.galnozo.sportworld.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.PreTransferBean
import com.galnozo.sportworld.bean.req.CoinIdReq
import com.galnozo.sportworld.bean.req.TransferReq
import com.galnozo.sportworld.http.cos.TransferCos
import com.galnozo.sportworld.http.pre.TransferPre
import com.galnozo.sportworld.utils.MD5Util
import com.galnozo.sportworld.utils.Tools

import kotlinx.android.synthetic.main.activity_transfer.*

class TransferActivity : BaseActivity(), TransferCos.View {

    // Null until initData, and every call goes through ?., so no request is sent before then.
    private var pre: TransferPre? = null

    // Created in initView, started only after an SMS request succeeds, and cancelled in onDestroy.
    private var timer:Timer?=null

    // Defaults to "1" and is replaced by the intent's "coinId" extra; it selects the title, the
    // coin name and the fee rule.
    private var mCoinId="1"

    // Stays empty for ids other than "1" and "2", so fee and balance labels then show no coin
    // name.
    private var mCoinName=""

    // Empty until prTransferSuc fills it; while empty, typing an amount for coin "1" leaves the
    // fee line unchanged.
    private var serviceCharge=""

    override fun initData() {
        pre = TransferPre(this, this)
        getPreTransferData()
    }

    private fun getPreTransferData(){
        val req=CoinIdReq()
        req.coinId=mCoinId
        pre?.prTransfer(req)
    }

    override fun initView() {

        rl_back_common.setOnClickListener(this)

        // Counts down from about 60 seconds in one-second ticks.
        timer=Timer(60000,1000)

        // Only a present, non-null "coinId" extra replaces the default.
        intent?.let {
            if(it.hasExtra("coinId")){
                val id=it.getStringExtra("coinId")
                id?.let {
                    mCoinId=id
                }
            }
        }

        // Any other id leaves the title as it is and mCoinName empty.
        if(mCoinId=="1"){
            tv_title_common.text="SWC转账"
            mCoinName="SWC"
        }else if(mCoinId=="2"){
            tv_title_common.text="USDT-erc20转账"
            mCoinName="USDT-erc20"
        }

        tv_serviceFee_transfer.text="手续费：0.00  $mCoinName"
        tv_coinName_transfer.text=mCoinName

        iv_right_common.setImageResource(R.mipmap.ic_scan_black)

        iv_pwd_transfer.setOnClickListener(this)
        tv_sendCode_transfer.setOnClickListener(this)
        tv_confirm_transfer.setOnClickListener(this)
        ll_now_transfer.setOnClickListener(this)
        ll_2hour_tranfer.setOnClickListener(this)
        ll_24hour_transfer.setOnClickListener(this)

        // The fee line is recomputed after every edit of the amount.
        et_count_transfer.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(s)){
                    tv_serviceFee_transfer.text="手续费：0.00  $mCoinName"
                }else{
                    // For coin "1" the service charge is a rate applied to the amount; for coin "2" it is shown as is
                    if(mCoinId=="1"){
                        try {
                            if(!TextUtils.isEmpty(serviceCharge)){
                                val fee = String.format("%.5f",et_count_transfer.text.toString().toDouble()*serviceCharge.toDouble())
                                tv_serviceFee_transfer.text="手续费：$fee  $mCoinName"
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }else if(mCoinId=="2"){
                        tv_serviceFee_transfer.text="手续费：$serviceCharge  $mCoinName"
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // A null view matches no branch, so nothing happens.
        when(v?.id){
            R.id.rl_back_common->{
                finishs()
            }
            // Fields are checked in this order, and the first empty one shows its toast and stops
            // the submit.
            R.id.tv_confirm_transfer->{
                if(TextUtils.isEmpty(et_count_transfer.text)){
                    Toast("请输入金额")
                    return
                }

                if(TextUtils.isEmpty(et_address_transfer.text)){
                    Toast("请输入有效地址")
                    return
                }

                if(TextUtils.isEmpty(et_pwd_transfer.text)){
                    Toast("请输入钱包密码")
                    return
                }

                if(TextUtils.isEmpty(et_code_transfer.text)){
                    Toast("请输入短信验证码")
                    return
                }

                val req=TransferReq()
                req.amount=et_count_transfer.text.toString()
                req.address=et_address_transfer.text.toString()
                req.coinId=mCoinId
                // The password is sent as MD5Util.getMD5 of the entered text, not as the typed
                // text.
                req.tradePassword=MD5Util.getMD5(et_pwd_transfer.text.toString())
                req.phoneCode=et_code_transfer.text.toString()

                pre?.transfer(req)
            }
            // Needs the same fields as confirming except the SMS code, so the code can be
            // requested before it is typed.
            R.id.tv_sendCode_transfer->{
                if(TextUtils.isEmpty(et_count_transfer.text)){
                    Toast("请输入金额")
                    return
                }

                if(TextUtils.isEmpty(et_address_transfer.text)){
                    Toast("请输入有效地址")
                    return
                }

                if(TextUtils.isEmpty(et_pwd_transfer.text)){
                    Toast("请输入钱包密码")
                    return
                }

                val req=TransferReq()
                req.amount=et_count_transfer.text.toString()
                req.address=et_address_transfer.text.toString()
                req.coinId=mCoinId
                req.tradePassword=MD5Util.getMD5(et_pwd_transfer.text.toString())

                pre?.sendTransferSms(req)
            }
            R.id.iv_pwd_transfer->{
                Tools.showHidePwd(et_pwd_transfer,iv_pwd_transfer,R.mipmap.ic_eye_open_grey,R.mipmap.ic_eye_close_grey)
            }
            // These three branches each mark exactly one of the three options by swapping images.
            R.id.ll_now_transfer->{
                iv_now_transfer.setImageResource(R.mipmap.ic_choose_true)
                iv_2hour_transfer.setImageResource(R.mipmap.ic_choose_false)
                iv_24hour_transfer.setImageResource(R.mipmap.ic_choose_false)
            }
            R.id.ll_2hour_tranfer->{
                iv_now_transfer.setImageResource(R.mipmap.ic_choose_false)
                iv_2hour_transfer.setImageResource(R.mipmap.ic_choose_true)
                iv_24hour_transfer.setImageResource(R.mipmap.ic_choose_false)
            }
            R.id.ll_24hour_transfer->{
                iv_now_transfer.setImageResource(R.mipmap.ic_choose_false)
                iv_2hour_transfer.setImageResource(R.mipmap.ic_choose_false)
                iv_24hour_transfer.setImageResource(R.mipmap.ic_choose_true)
            }
        }
    }

    // When data or result is null, the balance and serviceCharge keep their earlier values.
    override fun prTransferSuc(objects: BaseResponse<PreTransferBean>) {
        val baseBean = objects.data
        baseBean?.result?.let {
            tv_total_transfer.text="余额："+it.total+"  "+mCoinName
            serviceCharge=it.serviceCharge
        }
    }

    // The server message, if any, is shown before the screen closes.
    override fun transferSuc(objects: BaseResponse<String>) {
        objects.msg?.let {
            Toast(it)
        }

        finishs()
    }

    override fun sendTransferSmsSuc(objects: BaseResponse<String>) {
        objects.msg?.let {
            Toast(it)
        }

        // Stays non-clickable until Timer.onFinish sets it back.
        tv_sendCode_transfer.isClickable=false

        timer?.start()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_transfer
    }

    override fun onDestroy() {
        // Cancelling first stops further ticks from writing to the views of a destroyed screen.
        timer?.cancel()
        super.onDestroy()
    }

    // Declared inner so its callbacks can reach the activity's views.
    inner class Timer(millisInFuture:Long,countDownInterval:Long):CountDownTimer(millisInFuture,countDownInterval){
        override fun onFinish() {
            tv_sendCode_transfer.text="发送"

            tv_sendCode_transfer.isClickable=true
        }

        override fun onTick(millisUntilFinished: Long) {

            // Integer division truncates: 45300 ms left gives 45, shown as "45s".
            tv_sendCode_transfer.text=(millisUntilFinished/1000).toString()+"s"
        }
    }
}
