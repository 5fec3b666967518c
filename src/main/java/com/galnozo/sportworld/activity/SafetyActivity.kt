/*
 * A security-centre screen with a back button and two entries, which open ModifyPwdActivity or
 * ModifyTradePwdActivity. It loads no data and keeps no state.
 */
package com.galnozo.sportworld.activity

import android.view.View
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import kotlinx.android.synthetic.main.activity_safety.*
import org.jetbrains.anko.startActivity

class SafetyActivity : BaseActivity() {
    override fun setContentViewId(): Int = R.layout.activity_safety
    override fun initData() {
    }

    override fun initView() {
        rl_back_common.setOnClickListener(this)
        tv_title_common.text = "安全中心"

        tv_modifyPwd_safety.setOnClickListener(this)
        tv_modifyPayWord_safety.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_back_common -> {
                finishs()
            }
            R.id.tv_modifyPwd_safety -> {
                // Anko's reified startActivity starts the target screen with no extras; this
                // screen stays on the back stack.
                startActivity<ModifyPwdActivity>()
            }
            R.id.tv_modifyPayWord_safety -> {
                startActivity<ModifyTradePwdActivity>()
            }
        }
    }
}
