package com.galnozo.sportworld

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnozo.sportworld.activity.LoginActivity
import com.galnozo.sportworld.activity.MainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        /**
         * Shared by every test in a class, so state one test creates on it is seen by the next.
         */
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() {
            server = BackendServer.start()
            System.setProperty("easyhttp.server", server.url())
        }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val controllers = ArrayList<ActivityController<*>>()

    /**
     * Closed in reverse launch order; teardown errors are ignored so every controller is reached.
     */
    @After fun closeActivities() = controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** Runs the main looper until [done] holds, while the stand-in answers on its own threads. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Runs the work posted to the main thread, such as reply callbacks.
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
        // Fails when nothing or another screen was started; nextStartedActivity also takes the
        // intent off the queue.
        assertTrue("expected ${cls.simpleName}, got $next", next?.component?.className == cls.name)
        return launch(cls, next)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitToast(text: String) = waitUntil("toast $text, last was ${toast()}") { toast() == text }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    fun Activity.type(id: Int, text: String) = view<TextView>(id).setText(text)

    /**
     * performClick returns false when no listener is set, so a dead button fails the test.
     */
    fun Activity.click(id: Int) = assertTrue(view<View>(id).performClick())

    /** Opens the mine tab of [main], clicks its entry [id] and launches the screen it starts. */
    fun <T : Activity> fromMine(main: MainActivity, id: Int, cls: Class<T>): T {
        main.click(R.id.rb_mine)
        // The tab's fragment may appear only after the looper has run.
        waitUntil("mine tab") { main.findViewById<View>(id) != null }
        main.click(id)
        return follow(main, cls)
    }

    /** Signs in through the login screen and returns the main screen it opens. */
    fun signIn(mobile: String = MOBILE, password: String = PASSWORD): MainActivity {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.et_phone_login, mobile)
        login.type(R.id.et_pwd_login, password)
        login.click(R.id.tv_confirm_login)
        // Login finishes its screen only after a successful reply.
        waitUntil("login") { login.isFinishing }
        return follow(login, MainActivity::class.java)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Opens a tab of the main screen and lets its fragment come up. */
fun Activity.tab(id: Int) {
    findViewById<View>(id)!!.performClick()
    idle()
}

fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

/** The rows a list's adapter holds, header and empty view not counted. */
fun Activity.rows(id: Int) = (findViewById<RecyclerView>(id)!!.adapter as BaseQuickAdapter<*, *>).data.size

/** Pulls the list up to load more, or down to refresh, and lets the layout's animation run. */
fun Activity.pull(id: Int, more: Boolean) {
    findViewById<SmartRefreshLayout>(id)!!.run { if (more) autoLoadMore() else autoRefresh() }
    // Two seconds covers the 500 ms finish delay that initRefreshLayout sets.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}

/**
 * Throws when the clipboard is empty.
 */
fun clipboard() = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

/** A call to the backend stand-in made directly, as another client would; answers the envelope. */
fun api(path: String, token: String?, vararg kv: Pair<String, String>): JsonObject {
    val c = URL(AppTest.server.url() + "/web-service/" + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    token?.let { c.setRequestProperty("Authorization", it) }
    c.outputStream.use { it.write(Gson().toJson(mapOf(*kv)).toByteArray()) }
    // Reads only success bodies; an HTTP error status makes inputStream throw.
    return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
}

/** Registers another user invited by the seeded one and signs it in: its token and guid. */
fun newUser(mobile: String): Pair<String, String> {
    // The code must be requested before register can use it.
    api("tcuser/sendRegister", null, "mobile" to mobile)
    api("tcuser/register", null, "loginName" to mobile, "loginPassWord" to "a", "payWord" to "b", "rePayWord" to "b",
        "inviteCode" to "SW8888", "phoneCode" to AppTest.server.smsCode(mobile, "register"))
    // Assumes success: a rejected login has no result, and this line throws.
    val r = api("tcuser/login", null, "loginName" to mobile, "password" to "a")["data"].asJsonObject["result"].asJsonObject
    return r["token"].asString to r["user"].asJsonObject["guid"].asString
}

/** The signed-in user's cycle tab in its wallet pane, once page 1 of the records is in. */
fun AppTest.openWallet(): Activity {
    val main = signIn()
    main.tab(R.id.rb_cycle)
    main.click(R.id.tv_wallet_cycle)
    // Waits for the first page, so callers can count rows right away.
    waitUntil("records") { main.rows(R.id.rv_record_wallet) > 0 }
    return main
}
