/*
 * Drives the cycle tab of the signed-in main activity through one scenario, reading screen text
 * through local helpers and the join popup through the application's latest popup window. The join
 * is checked both on screen and in the server's JSON state. Order matters: node info must load
 * before the join, and receiving must follow the join so there is a non-zero amount to collect.
 */
package com.galnozo.sportworld

import android.view.View
import com.galnozo.sportworld.activity.MyFriendActivity
import com.galnozo.sportworld.activity.ShareFriendActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class CycleNodeTest : AppTest() {
    /** The node pane: node info, the destroy note, joining the pool with USDT from the window, receiving, invite and friends. */
    @Test fun nodePane() {
        val main = signIn()
        main.click(R.id.rb_cycle)
        fun text(id: Int) = main.view<TextView>(id).text.toString()
        // Before joining, the level reads 0 and the gap to the next level is 0.1 T, which the join
        // then fills.
        waitUntil("node info") { text(R.id.tv_gapHp_dotCycle) == "距下一等级还差 0.1 T" }
        assertEquals("0", text(R.id.tv_dotLevel_dotCycle))

        val note = main.view<View>(R.id.rl_destroyExplain_dotCycle)
        // The destroy count toggles the note: the first click shows it, and the second hides it as
        // INVISIBLE rather than GONE.
        main.click(R.id.tv_destroyNum_dotCycle)
        assertEquals(View.VISIBLE, note.visibility)
        main.click(R.id.tv_destroyNum_dotCycle)
        assertEquals(View.INVISIBLE, note.visibility)

        main.click(R.id.tv_joinDot_dotCycle)
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val w = window.contentView
        fun <T : View> wv(id: Int): T = w.findViewById<T>(id)!!
        fun wText(id: Int) = wv<TextView>(id).text.toString()
        assertEquals("100", wText(R.id.tv_price_joinDot))
        assertEquals("500 USDT-erc20", wText(R.id.tv_usdtAccount_joinDot))
        // Choosing the USDT coin changes the shown price from 100 to 20, and 20 is the amount the
        // join takes.
        wv<View>(R.id.ll_usdtCoin_joinDot).performClick()
        assertEquals("20", wText(R.id.tv_price_joinDot))
        wv<TextView>(R.id.et_pwd_joinDot).text = PAY_PASSWORD
        wv<View>(R.id.tv_sendCode_joinDot).performClick()
        waitToast("验证码已发送")
        // Once a code has been sent, the send button stays disabled.
        assertFalse(wv<View>(R.id.tv_sendCode_joinDot).isEnabled)
        wv<TextView>(R.id.et_code_joinDot).text = server.smsCode(MOBILE, "10")
        wv<View>(R.id.tv_confirm_joinDot).performClick()
        waitToast("加入成功")
        assertFalse(window.isShowing)
        waitUntil("joined") { text(R.id.tv_swcCount_dotCycle) == "+ 1.5" }
        assertEquals("0.1T", text(R.id.tv_hp_dotCycle))
        assertEquals("1", text(R.id.tv_dotLevel_dotCycle))
        // The first seeded user had 500 USDT, and paying the price of 20 leaves 480.
        assertEquals("480", server.state().getAsJsonArray("users")[0].asJsonObject["usdt"].asString)

        main.click(R.id.tv_receive_dotCycle)
        waitToast("领取成功 +1.5 SWC")
        // Receiving pays out the pending 1.5 SWC, so the pending count drops to zero.
        waitUntil("received") { text(R.id.tv_swcCount_dotCycle) == "+ 0" }

        main.click(R.id.tv_invite_dotCycle)
        assertEquals(ShareFriendActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.click(R.id.iv_friend_cycle)
        assertEquals(MyFriendActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
