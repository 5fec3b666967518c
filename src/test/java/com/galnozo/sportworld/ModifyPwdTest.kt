/*
 * Changes the login password, then the wallet password, from the safety screen of the signed-in
 * user, each with a code the server issued for it. The stored pay password is compared with the
 * MD5 of the new one. Signing in with the new login password at the end proves the first change.
 */
package com.galnozo.sportworld

import android.view.View
import com.galnozo.sportworld.activity.*
import com.galnozo.sportworld.utils.MD5Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Change the login password and the wallet password from the safety centre. */
class ModifyPwdTest : AppTest() {
    @Test fun changeLoginAndWalletPasswordWithTheirCodes() {
        val main = signIn()
        val safety = fromMine(main, R.id.tv_safety_mine, SafetyActivity::class.java)

        safety.click(R.id.tv_modifyPwd_safety)
        val pwd = follow(safety, ModifyPwdActivity::class.java)
        pwd.click(R.id.tv_sendCode_modifyPwd)
        waitToast("验证码已发送")
        pwd.type(R.id.et_newPwd_modifyPwd, "login777")
        pwd.type(R.id.et_confirmPwd_modifyPwd, "login777")
        pwd.type(R.id.et_code_modifyPwd, server.smsCode(MOBILE, "7"))
        pwd.click(R.id.tv_confirm_modifyPwd)
        waitToast("修改成功")
        assertTrue(pwd.isFinishing)

        safety.click(R.id.tv_modifyPayWord_safety)
        val trade = follow(safety, ModifyTradePwdActivity::class.java)
        trade.click(R.id.tv_sendCode_modifyTrade)
        waitToast("验证码已发送")
        // The wallet password change also asks for the ID number alongside the code.
        trade.type(R.id.et_id_modifyTrade, "110101199003070011")
        trade.type(R.id.et_newPwd_modifyTrade, "135246")
        trade.type(R.id.et_confirmPwd_modifyTrade, "135246")
        trade.type(R.id.et_code_modifyTrade, server.smsCode(MOBILE, "6"))
        trade.click(R.id.tv_confirm_modifyTrade)
        waitToast("修改成功")
        assertTrue(trade.isFinishing)
        val user = server.state().getAsJsonArray("users")[0].asJsonObject
        // The server stores the pay password as its MD5 hash, so the stored value is compared with
        // that hash.
        assertEquals(MD5Util.getMD5("135246"), user["payword"].asString)
        signIn(MOBILE, "login777")
    }
}
