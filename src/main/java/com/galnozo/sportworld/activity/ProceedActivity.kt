/*
 * Shows a receiving address for one coin as text and as a QR code. The coinId comes from the
 * intent and sets the title. It is also sent to the presenter, whose callback fills in the address
 * and the QR image. The address can be copied by tapping it or the copy button. The download
 * button saves a screenshot of the share area, with the header and bottom bar hidden only while
 * the screenshot is taken.
 */
package com.galnozo.sportworld.activity

import android.text.TextUtils
import android.view.View
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.req.CoinIdReq
import com.galnozo.sportworld.http.cos.ProceedCos
import com.galnozo.sportworld.http.pre.ProceedPre
import com.galnozo.sportworld.utils.ScreenShotUtils
import com.galnozo.sportworld.utils.Tools
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_proceed.*

class ProceedActivity : BaseActivity(), ProceedCos.View {

    private var pre: ProceedPre? = null
    // Stays empty when the intent has no "coinId". In that case the title keeps its layout text
    // and the request is sent with an empty coinId.
    private var mCoinId: String = ""

    override fun setContentViewId(): Int {
        return R.layout.activity_proceed
    }

    override fun initData() {
        pre = ProceedPre(this, this)
        loadAddress()
    }

    private fun loadAddress() {
        val req = CoinIdReq()
        req.coinId = mCoinId
        pre?.getAddressByCoinId(req)
    }

    override fun initView() {
        if (intent != null && intent.hasExtra("coinId")) {
            mCoinId = intent.getStringExtra("coinId")
        }
        // Only coinId "1" or "2" changes the title; any other value leaves the layout's default
        // text.
        if (mCoinId == "1") {
            tv_title_proceed.text = "扫二维码，转入SWC"
        } else if (mCoinId == "2") {
            tv_title_proceed.text = "扫二维码，转入USDT-erc20"
        }
        iv_back_proceed.setOnClickListener(this)
        ll_share_proceed.setOnClickListener(this)
        ll_copy_proceed.setOnClickListener(this)
        ll_download_proceed.setOnClickListener(this)

        // The address text is clickable too and copies the same way as the copy button.
        tv_address_proceed.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_address_proceed -> {
                Tools.copyText(tv_address_proceed.text.toString())
            }
            R.id.ll_copy_proceed -> {
                Tools.copyText(tv_address_proceed.text.toString())
            }
            R.id.ll_share_proceed -> {}
            R.id.ll_download_proceed -> {
                // Hide header and buttons so the saved screenshot only shows the share content
                rl_head_proceed.visibility = View.GONE
                ll_bottom_proceed.visibility = View.GONE
                // The capture runs synchronously while the header and bottom bar are hidden, so
                // neither appears in the image.
                val bitmap = ScreenShotUtils.shotView(ll_shareContent_proceed)
                // Success is judged only by a non-empty returned path. A failed save shows no
                // message.
                if (!TextUtils.isEmpty(ScreenShotUtils.savePicture2Path(this, bitmap))) {
                    Toast("保存成功")
                }
                // The views are restored whether or not the save succeeded.
                rl_head_proceed.visibility = View.VISIBLE
                ll_bottom_proceed.visibility = View.VISIBLE
            }
            R.id.iv_back_proceed -> {
                finishs()
            }
        }
    }

    override fun getAddressByCoinIdSuc(objects: BaseResponse<String>) {
        if (objects.data?.result != null) {
            // Non-null here because of the check above. The value goes to both the text and the QR
            // code.
            val address = objects.data?.result!!
            tv_address_proceed.text = address
            // Render the address as a QR code
            val bitmap = CodeUtils.createImage(address, 360, 360, null)
            iv_qrcode_proceed.setImageBitmap(bitmap)
        }
    }

}
