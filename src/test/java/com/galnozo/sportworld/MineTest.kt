/*
 * Exercises the mine tab and the screens it opens: the copied ID, avatar upload, group QR popup,
 * identity verification, help FAQ, notices, friends and the share page. Tests change the server's
 * JSON state directly, then pull the matching SmartRefreshLayout so the app reloads. Helpers
 * answer the image picker with a PNG file, build and read QR codes with ZXing, and post raw JSON
 * to web-service paths. until advances the main looper 50 ms before each check so list rows get
 * laid out. Native graphics mode lets bitmaps be drawn and then read back pixel by pixel.
 */
package com.galnozo.sportworld

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.sportworld.activity.*
import com.galnozo.sportworld.net.rxEasyHttp.UserInfoManger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The mine tab and the screens behind it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use reads the first user object from the server's current state.
     * Adding a property to it changes what the server returns.
     */
    private val seeded get() = server.state().getAsJsonArray("users")[0].asJsonObject

    @Test fun mineTab() {
        val main = signIn()
        main.tab(R.id.rb_mine)
        until("user data") { main.text(R.id.tv_id_mine) == "ID：100001" }
        assertEquals("运动达人", main.text(R.id.tv_name_mine))
        main.click(R.id.tv_id_mine)
        // Tapping the ID copies the whole shown text, prefix included, to the clipboard.
        assertEquals("已复制到剪贴板" to "ID：100001", toast() to clipboard())
        main.click(R.id.tv_verify_mine)
        // The seeded user is already verified, so the verify entry only shows a toast.
        assertEquals("您已通过实名认证", toast())
        for ((id, cls) in listOf(R.id.tv_safety_mine to SafetyActivity::class.java, R.id.tv_help_mine to HelpActivity::class.java,
                R.id.iv_notice_mine to NoticeListActivity::class.java, R.id.tv_invite_mine to ShareFriendActivity::class.java)) {
            main.click(id)
            assertEquals(cls.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        main.click(R.id.iv_photo_mine)
        // A plain 120 by 120 red bitmap is enough for the avatar upload. The server then stores a
        // photo URL under /files/u.
        pick(main, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        waitToast("修改成功")
        val photo = seeded["photo"].asString
        assertTrue(photo, photo.startsWith(server.url() + "/files/u"))
        // The new URL must also reach the app's stored user info, not just the server.
        until("avatar reloaded") { UserInfoManger.getInstance().getUserInfo()?.user?.photo == photo }

        main.click(R.id.tv_sportGroup_mine)
        until("group image window") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val window = shadowOf(app).latestPopupWindow!!.contentView!!
        // The image is polled until it decodes to the group text, because decode gives null while
        // no readable bitmap is shown.
        until("group QR") { decode(window.findViewById<ImageView>(R.id.iv_code_image)) == "SportWorld 运动群" }
        // A long press saves the image, and a plain click then closes the popup.
        assertTrue(window.findViewById<View>(R.id.rl_main_codeImage)!!.performLongClick())
        assertEquals("图片保存成功", toast())
        window.findViewById<View>(R.id.rl_main_codeImage)!!.performClick()
        assertFalse(shadowOf(app).latestPopupWindow!!.isShowing)

        // Only the server changes here, and the new name must appear after the pull refresh.
        seeded.addProperty("nickName", "跑步健将")
        pull(main.view(R.id.srl_mine))
        until("refreshed name") { main.text(R.id.tv_name_mine) == "跑步健将" }
    }

    @Test fun verifyIdentity() {
        // A freshly registered user is needed because the seeded one is already verified.
        register("13900000001")
        val main = signIn("13900000001")
        main.tab(R.id.rb_mine)
        main.click(R.id.tv_verify_mine)
        val verify = follow(main, VerifyActivity::class.java)
        verify.click(R.id.iv_front_verify)
        // The picked ID photo is a QR code holding the name and ID number joined by "|".
        // Recognition fills both fields and relabels the confirm button for the submit step.
        pick(verify, qr("李四|110101199505050022"))
        verify.click(R.id.tv_confirm_verify)
        waitToast("识别成功")
        assertEquals(listOf("李四", "110101199505050022", "提交认证"),
            listOf(verify.text(R.id.tv_realName_verify), verify.text(R.id.tv_idCard_verify), verify.text(R.id.tv_confirm_verify)))
        // The second click on the same button submits the recognised data.
        verify.click(R.id.tv_confirm_verify)
        waitToast("认证成功")
        assertTrue(verify.isFinishing)
        pull(main.view(R.id.srl_mine))
        until("verified state") { main.text(R.id.tv_name_mine) == "李四" }
        main.click(R.id.tv_verify_mine)
        assertEquals("您已通过实名认证", toast())
    }

    @Test fun photoWithoutCodeGetsTheServerMessage() {
        signIn()
        val verify = launch(VerifyActivity::class.java)
        verify.click(R.id.iv_front_verify)
        // A grey image holds no QR code, so recognition fails with the server's message. The info
        // block stays GONE and the button keeps its first label.
        pick(verify, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) })
        verify.click(R.id.tv_confirm_verify)
        waitToast("无法识别证件照片，请重新拍摄")
        assertEquals(View.GONE, verify.view<View>(R.id.ll_realInfo_verify).visibility)
        assertEquals("识别信息", verify.text(R.id.tv_confirm_verify))
    }

    @Test fun help() {
        val help = fromMine(signIn(), R.id.tv_help_mine, HelpActivity::class.java)
        val list = help.view<ExpandableListView>(R.id.nel_help)
        until("FAQ") { texts(list) == listOf("如何注册？", "忘记密码？", "转账手续费？") }
        // Clicking group 1 expands it, and its answer row goes right after it, at index 2 of the
        // flattened texts. A second click collapses it back to three rows.
        list.performItemClick(list.getChildAt(1), 1, 1)
        until("answer") { texts(list)[2] == "登录页点忘记密码，用短信验证码重置。" }
        list.performItemClick(list.getChildAt(1), 1, 1)
        until("closed") { texts(list).size == 3 }
        // The fourth FAQ entry exists only on the server until the pull refresh loads it.
        server.state().getAsJsonArray("faq").add(JsonObject().apply { addProperty("title", "如何实名？"); addProperty("answer", "上传身份证") })
        pull(help.view(R.id.srl_help))
        until("refreshed FAQ") { texts(list).size == 4 }
    }

    @Test fun notices() {
        val notices = server.state().getAsJsonArray("notices")
        // Appends 20 notices after the seeded ones. With pages of 20, the first page is full and
        // its first row is still a seeded notice.
        for (i in 1..20) notices.add(JsonObject().apply { addProperty("title", "公告$i"); addProperty("content", "<p>$i</p>") })
        val list = fromMine(signIn(), R.id.iv_notice_mine, NoticeListActivity::class.java)
        val rv = list.view<RecyclerView>(R.id.rv_notice)
        until("page 1") { rv.adapter!!.itemCount == 20 && texts(rv.getChildAt(0)).contains("矿池上线") }
        pull(list.view(R.id.srl_notice), more = true)
        // 23 rows after loading more means 3 seeded notices plus the 20 added.
        until("page 2") { rv.adapter!!.itemCount == 23 }
        rv.getChildAt(0)!!.findViewById<View>(R.id.rl_main_itemNotice)!!.performClick()
        val detail = follow(list, NoticeDetailActivity::class.java)
        assertEquals("矿池上线", detail.text(R.id.tv_title_noticeDetail))
        // The detail screen loads the notice content into its WebView as HTML data.
        assertEquals("<p>矿池上线，加入即可每日领取收益。</p>", shadowOf(detail.view<WebView>(R.id.wv_notice_detail)).lastLoadDataWithBaseURL.data)
    }

    @Test fun emptyNoticePageShowsTheEmptyView() {
        val list = launch(NoticeListActivity::class.java)
        val rv = list.view<RecyclerView>(R.id.rv_notice)
        val notices = server.state().getAsJsonArray("notices")
        until("notices") { rv.adapter!!.itemCount == notices.size() && rv.findViewById<View>(R.id.tv_hint_emptyView) == null }
        // The notices are copied, then removed in place, and finally restores them even if the
        // wait fails.
        val saved = notices.deepCopy()
        while (notices.size() > 0) notices.remove(0)
        try {
            pull(list.view(R.id.srl_notice))
            until("empty view") { rv.findViewById<TextView>(R.id.tv_hint_emptyView)?.text == "暂无数据" }
        } finally {
            notices.addAll(saved)
        }
    }

    @Test fun friends() {
        register("13911110000")
        val main = signIn("13911110000")
        // All 21 direct friends register with the invite code of the user just signed in.
        val code = UserInfoManger.getInstance().getUserInfo()!!.user!!.inviteCode
        fun reg(m: String, invite: String) { // friends registered straight at the stand-in
            post("tcuser/sendRegister", "{mobile:'$m'}")
            post("tcuser/register", "{loginName:'$m',phoneCode:'${server.smsCode(m, "register")}',loginPassWord:'a',payWord:'b',rePayWord:'b',inviteCode:'$invite'}")
        }
        // The "139111100%02d" format gives the numbers 13911110001 to 13911110021.
        for (i in 1..21) reg("139111100%02d".format(i), code)
        val first = JsonParser.parseString(post("tcuser/login", "{loginName:'13911110001',password:'a'}")).asJsonObject
        // One more user registers with the first friend's invite code. The team count becomes 22
        // while direct friends stay at 21.
        reg("13911110099", first["data"].asJsonObject["result"].asJsonObject["user"].asJsonObject["inviteCode"].asString)
        main.tab(R.id.rb_cycle)
        main.click(R.id.iv_friend_cycle)
        val friends = follow(main, MyFriendActivity::class.java)
        val rv = friends.view<RecyclerView>(R.id.rv_my_friend)
        // The 21 friends load as 20 on the first page and 21 after loading more.
        until("page 1") { rv.adapter!!.itemCount == 20 && texts(rv.getChildAt(0)) == listOf("13911110001", "", "1", "否", "否") }
        assertEquals(listOf("21", "22", "（实名：0，激活：0）"), listOf(friends.text(R.id.tv_directNum_myFriend),
            friends.text(R.id.tv_teamNum_myFriend), friends.text(R.id.tv_directDetail_myFriend)))
        pull(friends.view(R.id.srl_myFriend), more = true)
        until("page 2") { rv.adapter!!.itemCount == 21 }
    }

    @Test fun share() {
        // The photo is set before sign-in so that the share page loads this server image as the
        // avatar.
        seeded.addProperty("photo", server.url() + "/files/invite_bg.png")
        val share = fromMine(signIn(), R.id.tv_invite_mine, ShareFriendActivity::class.java)
        assertEquals("我是ID：100001", share.text(R.id.tv_id_share))
        share.click(R.id.iv_link_shareFriend)
        // The link is the server URL with the seeded invite code, and it must be both copied and
        // encoded in the QR code.
        val link = server.url() + "/invite?code=SW8888"
        assertEquals("已复制到剪贴板" to link, toast() to clipboard())
        until("invite QR") { decode(share.view(R.id.iv_qrcode_share)) == link }
        // The avatar is checked by the ARGB value of its centre pixel once its bitmap has loaded.
        until("avatar") { (share.view<ImageView>(R.id.iv_header_share).drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) } == 0xFF2F80ED.toInt() }
        until("background") { share.view<View>(R.id.rl_main_share).background is BitmapDrawable }
        assertTrue(share.view<View>(R.id.rl_main_share).performLongClick())
        assertEquals("保存成功", toast())
        // A long press saves exactly one image into the app's external pictures directory.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.list()!!.size)
    }

    /**
     * Collects the texts of a view tree depth first, in child order. Views that are neither a
     * TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits while frames are drawn, so lists lay out their new rows. */
    private fun until(what: String, done: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun pull(srl: SmartRefreshLayout, more: Boolean = false) {
        // The refresh or load-more must report that it started, or the test fails. The looper then
        // runs for a second so the request can finish.
        assertTrue(if (more) srl.autoLoadMore() else srl.autoRefresh())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Registers [mobile] through the register screen with the password and pay password of the seeded account. */
    private fun register(mobile: String, invite: String = "SW8888") {
        val r = launch(RegisterActivity::class.java)
        r.type(R.id.et_phone_register, mobile)
        r.click(R.id.tv_sendCode_register)
        // The code is typed only after the server has issued a register code for this number.
        waitUntil("code") { server.smsCode(mobile, "register") != null }
        r.type(R.id.et_code_register, server.smsCode(mobile, "register"))
        listOf(R.id.et_pwd_register, R.id.et_confirmPwd_register).forEach { r.type(it, PASSWORD) }
        listOf(R.id.et_payWord_register, R.id.et_confirmPayWord_register).forEach { r.type(it, PAY_PASSWORD) }
        r.type(R.id.et_inviteCode_register, invite)
        r.click(R.id.tv_confirm_register)
        waitUntil("register $mobile") { r.isFinishing }
    }

    /**
     * Posts the JSON body to the server's web-service path and returns the response body as text,
     * without going through the app.
     */
    private fun post(path: String, json: String) = (URL("${server.url()}/web-service/$path").openConnection() as HttpURLConnection).run {
        doOutput = true
        outputStream.use { it.write(json.toByteArray()) }
        inputStream.use { String(it.readBytes()) }
    }

    /** Answers the image picker that [activity] opened as the system's would: a file Uri of the image. */
    private fun pick(activity: Activity, image: Bitmap) {
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // Every call writes to the same cache file, overwriting the previous pick.
        val file = File(app.cacheDir, "picked.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The request intent is passed back with RESULT_OK, so the activity's result handling
        // receives its own request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun qr(text: String): Bitmap {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // Pixel index it maps to column it % 400 and row it / 400. Set modules become black and
        // all others white.
        return Bitmap.createBitmap(IntArray(400 * 400) { if (m[it % 400, it / 400]) Color.BLACK else Color.WHITE }, 400, 400, Bitmap.Config.ARGB_8888)
    }

    /**
     * Any failure gives null, such as a missing view, a drawable that is not a BitmapDrawable, or
     * no QR code found. This lets callers keep polling.
     */
    private fun decode(v: ImageView?): String? = runCatching {
        val b = (v!!.drawable as BitmapDrawable).bitmap
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
    }.getOrNull()
}
