package com.galnozo.sportworld

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.galnozo.sportworld.activity.LoginActivity
import com.galnozo.sportworld.activity.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Base of the app's tests: one backend stand-in per test class, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        const val MOBILE = "13800138000"
        const val PASSWORD = "sw123456"
        const val PAY_PASSWORD = "666888"
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() {
            server = BackendServer.start()
            System.setProperty("easyhttp.server", server.url())
        }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val controllers = ArrayList<ActivityController<*>>()

    @After fun closeActivities() = controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** Runs the main looper until [done] holds, while the stand-in answers on its own threads. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val c = Robolectric.buildActivity(cls, intent ?: Intent()).setup()
        controllers.add(c)
        return c.get()
    }

    /** Launches the activity that [from] started, as the system would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertTrue("expected ${cls.simpleName}, got $next", next?.component?.className == cls.name)
        return launch(cls, next)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitToast(text: String) = waitUntil("toast $text, last was ${toast()}") { toast() == text }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    fun Activity.type(id: Int, text: String) = view<TextView>(id).setText(text)

    fun Activity.click(id: Int) = assertTrue(view<View>(id).performClick())

    /** Signs in through the login screen and returns the main screen it opens. */
    fun signIn(mobile: String = MOBILE, password: String = PASSWORD): MainActivity {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.et_phone_login, mobile)
        login.type(R.id.et_pwd_login, password)
        login.click(R.id.tv_confirm_login)
        waitUntil("login") { login.isFinishing }
        return follow(login, MainActivity::class.java)
    }
}
