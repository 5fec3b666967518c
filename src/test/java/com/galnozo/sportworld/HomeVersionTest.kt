/*
 * Covers the main activity's tabs and back handling, the home page's location-based city, weather
 * and rank list, the update offer from the main screen and from settings, and the settings cache
 * size. Helpers set up Robolectric shadows before each flow. locate grants fine location and sets
 * a last known GPS fix, serverVersion sets the latest version in the server's state, and
 * downloadWith sets storage and install permission before it triggers a download. The update
 * checks read whichever alert dialog or popup window was created last, so each read must follow
 * the click that creates it.
 */
package com.galnozo.sportworld

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.sportworld.activity.SettingsActivity
import com.galnozo.sportworld.fragment.*
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

class HomeVersionTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * This writes into the live server state, so the app's next version check sees this value.
     */
    private fun serverVersion(v: String) = server.state().getAsJsonObject("version").addProperty("version", v)

    private fun locate(lng: Double, lat: Double) {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The app reads this fix after sign-in, so locate must run before signIn.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { longitude = lng; latitude = lat })
    }

    /** Sets the phone up for a download and an install, then waits for the download's end. */
    private fun downloadWith(installAllowed: Boolean, confirm: () -> Unit): TextView {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // installAllowed decides whether the finished download goes straight to the install prompt
        // or to the permission request.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(installAllowed)
        confirm()
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("正在更新", shadowOf(progress).title)
        // The progress dialog closes when the download ends, and its progress text is returned for
        // the caller to check.
        waitUntil("download") { !progress.isShowing }
        return progress.findViewById<TextView>(R.id.tv_prg)!!
    }

    private fun assertInstallPrompt() {
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.galnozo.sportworld.fileprovider", install.data!!.authority)
        // The downloaded file must be 48 * 1024 = 49152 bytes, at download/SportWorld.apk under
        // external storage.
        assertEquals(48 * 1024L, File(Environment.getExternalStorageDirectory(), "download/SportWorld.apk").length())
    }

    private fun openSettings() = fromMine(signIn(), R.id.tv_setting_mine, SettingsActivity::class.java)

    @Test fun tabsSwitchAndDoubleBackGoesToLauncher() {
        val main = signIn()
        val tabs = listOf(R.id.rb_home to HomeFragment::class.java, R.id.rb_shopping to ShopFragment::class.java,
            R.id.rb_cycle to CycleFragment::class.java, R.id.rb_nature to DealFragment::class.java, R.id.rb_mine to MineFragment::class.java)
        // Visits shop, cycle, deal and mine, then home last, so home is also checked after being
        // left. Each step requires exactly one visible fragment, of the expected class.
        for ((id, cls) in tabs.drop(1) + tabs[0]) {
            main.click(id)
            waitUntil("tab") { main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass } == listOf(cls) }
            assertTrue(main.view<RadioButton>(id).isChecked)
        }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // Registers a home launcher so that the home intent started by the second back press
        // resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "launcher"; name = "Launcher" } })
        shadowOf(app).clearNextStartedActivities()
        val back = { main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        back()
        // The first back press only shows the prompt toast and starts nothing. The second press
        // starts the home intent.
        assertEquals("再按一次返回桌面", toast())
        assertNull(shadowOf(app).nextStartedActivity)
        back()
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test fun homeShowsCityWeatherAndRanks() {
        // These coordinates are expected to give the city and weather asserted below.
        locate(120.16, 30.27)
        val main = signIn()
        waitUntil("weather") { main.text(R.id.tv_weather_home).isNotEmpty() }
        assertEquals("杭州市", main.text(R.id.tv_city_home))
        assertEquals("小雨 18℃~24℃  21℃", main.text(R.id.tv_weather_home))
        val ranks = main.view<RecyclerView>(R.id.rv_rank_home)
        assertEquals(listOf("1", "2", "3"), (0 until ranks.adapter!!.itemCount).map {
            ranks.getChildAt(it).findViewById<TextView>(R.id.tv_rank_itemHomeRank)!!.text.toString() })
    }

    @Test fun unknownCityLeavesHomeBlank() {
        // At 0,0 no city is expected, so both fields must stay empty.
        locate(0.0, 0.0)
        val main = signIn()
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<QMUITipDialog>().last()
        // The loading dialog belongs to the main activity, not the application, as its base
        // context shows.
        assertTrue((loading.context as android.content.ContextWrapper).baseContext === main)
        waitUntil("geocoding") { !loading.isShowing }
        assertEquals("", main.text(R.id.tv_city_home) + main.text(R.id.tv_weather_home))
        // The sign-in toast must still be the latest, so the failed lookup showed no message of
        // its own.
        assertEquals("登录成功", toast()) // and no toast after it
    }

    @Test fun mainOffersUpdateThenDownloadsAndInstalls() {
        serverVersion("1.0.1")
        signIn()
        waitUntil("update window") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val window = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("1.0.1", window.findViewById<TextView>(R.id.tv_version_updateWindow)!!.text.toString())
        repeat(2) { // confirming again downloads again
            // Each pass clicks the same update window's confirm button. A 100 % progress text and
            // a new install prompt show that a full second download ran.
            val prg = downloadWith(true) { assertTrue(window.findViewById<View>(R.id.tv_confirm_updateWindow)!!.performClick()) }
            assertEquals("100 %", prg.text.toString())
            assertInstallPrompt()
        }
    }

    @Test fun settingsOffersUpdateAndAsksInstallPermission() {
        serverVersion("1.0.1")
        val s = openSettings()
        waitUntil("version") { s.text(R.id.tv_newVersion_settings) == "1.0.1" }
        assertEquals("1.0.0", s.text(R.id.tv_currentVersion_settings))
        s.click(R.id.rl_newVersion_settings)
        val window = shadowOf(app).latestPopupWindow
        assertTrue(window.isShowing)
        // With install permission off, the download ends in a request dialog instead of the
        // install prompt, and the update popup is dismissed.
        downloadWith(false) { assertTrue(window.contentView.findViewById<View>(R.id.tv_confirm_updateWindow)!!.performClick()) }
        assertFalse(window.isShowing)
        waitUntil("permission ask") { ShadowAlertDialog.getLatestAlertDialog().let { it.isShowing && it.getButton(BUTTON_POSITIVE) != null } }
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        waitUntil { true }
        val ask = shadowOf(s).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.action)
        // Permission is granted before the result comes back, so RESULT_OK leads straight to the
        // install prompt without another download.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(s).receiveResult(ask.intent, android.app.Activity.RESULT_OK, null)
        assertInstallPrompt()
        // A second update from settings, now with permission, downloads and prompts directly.
        s.click(R.id.rl_newVersion_settings)
        downloadWith(true) { assertTrue(window.contentView.findViewById<View>(R.id.tv_confirm_updateWindow)!!.performClick()) }
        assertInstallPrompt()
    }

    @Test fun updateOfferedOnlyForANewerVersion() {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // The cases expect a numeric, part-by-part comparison: 1.10.0 is newer than 1.9.0, and 1.0
        // against 1.0.0 is not offered.
        for ((installed, latest, offered) in listOf(Triple("1.0.0", "1.0.1", true), Triple("1.0.0", "1.0.0", false),
                Triple("1.0.0", "0.9.9", false), Triple("1.0.0", "1.0", false), Triple("1.9.0", "1.10.0", true))) {
            // Changing the package info's version name sets the version the app believes is
            // installed.
            info.versionName = installed
            serverVersion(latest)
            // Clears earlier toasts so that toast() reads only this round's message.
            ShadowToast.reset()
            // The previous round's popup is remembered, so only a new, showing window counts as an
            // offer.
            val before = shadowOf(app).latestPopupWindow
            val s = launch(SettingsActivity::class.java)
            waitUntil("version") { s.text(R.id.tv_newVersion_settings) == latest }
            s.click(R.id.rl_newVersion_settings)
            val window = shadowOf(app).latestPopupWindow
            val said = if (window !== before && window.isShowing) "offered" else toast()
            // The first argument is the failure message and names the version pair being checked.
            assertEquals("$installed → $latest", if (offered) "offered" else "已是最新版本", said)
        }
    }

    @Test fun settingsShowsAndClearsCache() {
        // 3 * 1024 bytes of cached pictures must show as 3.0KB, and clearing must delete the file
        // and show 0B.
        val junk = File(app.cacheDir, "pictures/a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3 * 1024)) }
        val s = openSettings()
        assertEquals("3.0KB", s.text(R.id.tv_cacheNum_settings))
        s.click(R.id.rl_clearCache_settings)
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        waitToast("清除成功")
        assertEquals("0B", s.text(R.id.tv_cacheNum_settings))
        assertFalse(junk.exists())
    }
}
