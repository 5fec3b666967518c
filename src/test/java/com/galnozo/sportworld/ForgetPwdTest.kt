/*
 * Walks the forgotten-password screen from the login screen: it sends a code, types the code the
 * server issued for the "retrieve" purpose, sets a new password and confirms. Signing in with the
 * new password at the end shows that the reset took effect on the server.
 */
package com.galnozo.sportworld

import com.galnozo.sportworld.activity.*
import org.junit.Assert.assertTrue
import org.junit.Test

/** Forgotten password: the reset password logs in. */
class ForgetPwdTest : AppTest() {
    @Test fun resetWithTheCodeThenTheNewPasswordLogsIn() {
        val login = launch(LoginActivity::class.java)
        login.click(R.id.tv_forgetPwd_login)
        val forget = follow(login, ForgetPwdActivity::class.java)
        forget.type(R.id.et_phone_forgetPwd, MOBILE)
        forget.click(R.id.tv_sendCode_forgetPwd)
        waitToast("验证码已发送")
        forget.type(R.id.et_code_forgetPwd, server.smsCode(MOBILE, "retrieve"))
        forget.type(R.id.et_pwd_forgetPwd, "reset789")
        forget.type(R.id.et_confirmPwd_forgetPwd, "reset789")
        forget.click(R.id.tv_confirm_forgetPwd)
        waitToast("密码重置成功")
        assertTrue(forget.isFinishing)
        signIn(MOBILE, "reset789")
    }
}
