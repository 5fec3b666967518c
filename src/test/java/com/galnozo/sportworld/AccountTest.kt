/*
 * Drives the account screens under Robolectric against the backend server that AppTest starts,
 * checking the toasts they show and the token UserInfoManger keeps. Screens are opened with
 * launch, and any screen another one starts is opened with follow. Network replies are awaited
 * through waitToast, while timed UI such as the splash countdown is advanced on the main looper
 * clock with idle.
 */
package com.galnozo.sportworld

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galnozo.sportworld.activity.*
import com.galnozo.sportworld.bean.LoginBeans
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Splash, login, registration, logout, a reply with code 14 opening login, and the error paths of the account screens. */
class AccountTest : AppTest() {
    private val me get() = UserInfoManger.getInstance()

    /**
     * Every test begins signed out, so the splash and login paths do not depend on test order.
     */
    @Before fun noToken() = me.clearToken()

    private fun splash(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The splash is reached through the app's launch intent, so the first test also checks
        // that this entry is SplashActivity.
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /**
     * Advances the main looper clock by ms and runs the posted work that falls due in that time,
     * with no real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun register(login: Activity, mobile: String): Activity {
        login.click(R.id.tv_toRegister_login)
        val reg = follow(login, RegisterActivity::class.java)
        reg.type(R.id.et_phone_register, mobile)
        return reg
    }

    /**
     * Fills the rest of the registration form with fixed passwords; a rePay different from the pay
     * password tests the mismatch check.
     */
    private fun fill(reg: Activity, code: String, invite: String, rePay: String) {
        reg.type(R.id.et_code_register, code)
        reg.type(R.id.et_pwd_register, "newpass1")
        reg.type(R.id.et_confirmPwd_register, "newpass1")
        reg.type(R.id.et_payWord_register, "135790")
        reg.type(R.id.et_confirmPayWord_register, rePay)
        reg.type(R.id.et_inviteCode_register, invite)
        reg.click(R.id.tv_confirm_register)
    }

    private fun login(login: Activity, mobile: String, password: String) {
        login.type(R.id.et_phone_login, mobile)
        login.type(R.id.et_pwd_login, password)
        login.click(R.id.tv_confirm_login)
    }

    @Test fun splashCountsDownThenOpensLoginWithoutTokenAndMainWithOne() {
        var splash = splash()
        assertTrue(splash is SplashActivity)
        // The skip label counts down once a second, and after 2 s more the splash opens login
        // because no token is kept.
        assertEquals("跳过2", splash.text(R.id.btn_skip_splash))
        idle(1000)
        assertEquals("跳过1", splash.text(R.id.btn_skip_splash))
        idle(2000)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        signIn()
        splash = splash()
        splash.click(R.id.btn_skip_splash)
        follow(splash, MainActivity::class.java)
        idle(3000)
        // Drains every start still queued on the splash; none may name a component, so the skip
        // cancelled the timed start.
        val later = generateSequence { shadowOf(splash).nextStartedActivity }
        assertTrue("the 3 s post opens nothing after a skip", later.none { it.component != null })

        // A splash left with back and destroyed must open nothing when its delay would have fired.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        left.get().onBackPressed()
        left.pause().stop().destroy()
        idle(3000)
        assertNull("nothing opens after back on the splash", shadowOf(left.get()).nextStartedActivity)
    }

    @Test fun loginKeepsTokenAndUserAndOpensMain() {
        val screen = launch(LoginActivity::class.java)
        login(screen, MOBILE, PASSWORD)
        waitToast("登录成功")
        // The token must be 32 characters, and the user and login name are kept alongside it.
        assertEquals(32, me.token!!.length)
        assertEquals("运动达人", me.getUserInfo()!!.user!!.nickName)
        assertEquals(MOBILE, me.getLoginName())
        follow(screen, MainActivity::class.java)
        assertTrue(screen.isFinishing)
    }

    @Test fun registerWithTheCodeAndAnInviteCodeThenBackToLogin() {
        val login = launch(LoginActivity::class.java)
        val reg = register(login, "13900139000")
        reg.click(R.id.tv_sendCode_register)
        waitToast("验证码已发送")
        // The send-code button turns into a 60 s countdown once the code is sent.
        assertEquals("60s", reg.text(R.id.tv_sendCode_register))
        // server.smsCode reads the code the server issued for this number and purpose, so no SMS
        // is needed.
        fill(reg, server.smsCode("13900139000", "register"), "SW8888", "135790")
        waitToast("注册成功")
        assertTrue(reg.isFinishing)
        // Signing in with the new password shows that the account was created.
        signIn("13900139000", "newpass1")
    }

    @Test fun settingsLogoutClearsTokenAndOpensLogin() {
        val main = signIn()
        val settings = fromMine(main, R.id.tv_setting_mine, SettingsActivity::class.java)
        settings.click(R.id.tv_logout_settings)
        assertEquals("", me.token)
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Login must be opened with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return into the
        // signed-in screens.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(settings.isFinishing)
    }

    @Test fun code14ClearsTheTokenAndOpensLogin() {
        // The server does not know this token; opening the mine tab makes a request answered with
        // code 14, which must clear the token and open login.
        me.setUserInfo(LoginBeans().apply { token = "unknown" })
        val splash = splash()
        splash.click(R.id.btn_skip_splash)
        val main = follow(splash, MainActivity::class.java)
        main.click(R.id.rb_mine)
        waitToast("登录已失效，请重新登录")
        assertEquals("", me.token)
        follow(main, LoginActivity::class.java)
    }

    /**
     * Each check stops at the first empty field in form order and shows its toast at once, and the
     * final dialog check shows that no request was made.
     */
    @Test fun anEmptyFieldStopsBeforeAnyRequest() {
        val login = launch(LoginActivity::class.java)
        login.click(R.id.tv_confirm_login)
        assertEquals("请输入手机号", toast())
        login.type(R.id.et_phone_login, MOBILE)
        login.click(R.id.tv_confirm_login)
        assertEquals("请输入登录密码", toast())

        // An empty mobile leaves the phone field blank, so send-code fails before any request.
        val reg = register(login, "")
        reg.click(R.id.tv_sendCode_register)
        assertEquals("请输入手机号", toast())
        reg.type(R.id.et_phone_register, "13900139001")
        // Every field except the invite code is filled.
        fill(reg, "123456", "", "135790")
        assertEquals("请输入邀请码", toast())

        login.click(R.id.tv_forgetPwd_login)
        val forget = follow(login, ForgetPwdActivity::class.java)
        forget.type(R.id.et_phone_forgetPwd, MOBILE)
        forget.type(R.id.et_code_forgetPwd, "123456")
        forget.click(R.id.tv_confirm_forgetPwd)
        assertEquals("请输入新密码", toast())

        launch(ModifyPwdActivity::class.java).click(R.id.tv_confirm_modifyPwd)
        assertEquals("请输入新密码", toast())
        launch(ModifyTradePwdActivity::class.java).click(R.id.tv_confirm_modifyTrade)
        assertEquals("请输入身份证号码", toast())
        assertNull("no request, no loading dialog", ShadowDialog.getLatestDialog())
    }

    /**
     * Each rejection below shows the server's message while the token stays empty and the screens
     * stay open.
     */
    @Test fun aRejectionShowsTheServersMessageAndChangesNothing() {
        val screen = launch(LoginActivity::class.java)
        login(screen, MOBILE, "wrong")
        waitToast("密码错误")
        assertEquals("", me.token)

        val reg = register(screen, "13900139002")
        reg.click(R.id.tv_sendCode_register)
        waitToast("验证码已发送")
        val code = server.smsCode("13900139002", "register")
        fill(reg, code, "NOPE99", "135790")
        waitToast("邀请码不存在")
        fill(reg, code, "SW8888", "246800")
        waitToast("两次输入的钱包密码不一致")
        // Appending 0 gives a code that cannot match the issued one.
        fill(reg, code + "0", "SW8888", "135790")
        waitToast("验证码错误")
        // Different login passwords are caught locally, so the toast is read at once without
        // waiting.
        reg.type(R.id.et_confirmPwd_register, "newpass2")
        reg.click(R.id.tv_confirm_register)
        assertEquals("两次输入的登录密码不一致", toast())
        assertFalse(reg.isFinishing)
        // Registration never succeeded, so the server does not know this number.
        login(screen, "13900139002", "newpass1")
        waitToast("该账号未注册")

        screen.click(R.id.tv_forgetPwd_login)
        val forget = follow(screen, ForgetPwdActivity::class.java)
        forget.type(R.id.et_phone_forgetPwd, MOBILE)
        forget.click(R.id.tv_sendCode_forgetPwd)
        waitToast("验证码已发送")
        forget.type(R.id.et_code_forgetPwd, server.smsCode(MOBILE, "retrieve") + "0")
        forget.type(R.id.et_pwd_forgetPwd, "other123")
        forget.type(R.id.et_confirmPwd_forgetPwd, "other123")
        forget.click(R.id.tv_confirm_forgetPwd)
        waitToast("验证码错误")
        assertFalse(forget.isFinishing)
        // Signing in with the original password shows that the failed reset changed nothing.
        signIn(MOBILE, PASSWORD)
    }
}
