/*
 * Robolectric tests that drive the wallet screens through the app's activities. Each test starts
 * from a signed-in main activity and taps views by id. It then waits for recycler row counts or
 * texts to reach fixed values that the test data must yield, such as 20 SWC records, 24 after a
 * second page and 2 USDT records. The wallet test covers balances, record pages, title filters and
 * switching coin. The receive test compares the shown address with the text ZXing decodes from the
 * QR bitmap, and the coin record test opens the record list from the mine tab.
 */
package com.galnozo.sportworld

import android.app.Activity
import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnozo.sportworld.activity.CoinRecordActivity
import com.galnozo.sportworld.activity.ProceedActivity
import com.galnozo.sportworld.activity.QueryActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The address the receive screen must show. The QR bitmap must decode to this same text, and the
 * copy button must put it on the clipboard.
 */
const val GUID = "0x5a1f3c9e2b7d4086a1c3e5f7092b4d6e8f0a1b2c"

class WalletTest : AppTest() {
    /** The wallet pane: balances, titles, records page by page and per title, switching coin, the screens it opens, the mine tab's shortcut. */
    @Test fun walletPane() {
        val main = signIn()
        main.tab(R.id.rb_mine)
        main.click(R.id.tv_wallet_mine)
        // The first page holds 20 rows, and the balance checks run only once it has arrived.
        waitUntil("records") { main.rows(R.id.rv_record_wallet) == 20 }
        assertEquals(View.VISIBLE, main.view<View>(R.id.rl_main_wallet_cycle).visibility)
        assertEquals(View.GONE, main.view<View>(R.id.rl_main_dot_cycle).visibility)
        assertEquals("10000", main.text(R.id.tv_swcAmount_wallet))
        assertEquals("500", main.text(R.id.tv_usdtAmount_wallet))
        val titles = main.view<RecyclerView>(R.id.rv_header_walletRecord)
        // Reads the labels from the first three children of the title list, so all three titles
        // must already be laid out as child views.
        assertEquals(listOf("全部", "收入", "支出"), (0..2).map { titles.getChildAt(it).findViewById<TextView>(R.id.tv_value_itemHeadWalletRecord)!!.text.toString() })

        // Pulling with more = true asks for the next page: the count rising from 20 to 24 means
        // page 2 added 4 rows.
        main.pull(R.id.srl_cycle, more = true)
        waitUntil("page 2") { main.rows(R.id.rv_record_wallet) == 24 }
        // Child 2 is the third title, 支出. Choosing it filters the list to outgoing records, and
        // the expected count is 0.
        titles.getChildAt(2).findViewById<View>(R.id.rl_main_itemHeadWalletRecord)!!.performClick()
        waitUntil("no outgoing records") { main.rows(R.id.rv_record_wallet) == 0 }

        main.click(R.id.rl_usdt_wallet)
        waitUntil("USDT records") { main.rows(R.id.rv_record_wallet) == 2 }
        // While USDT is the chosen coin, the query button is disabled. After switching back to
        // SWC, the test clicks it and expects QueryActivity to start.
        assertFalse(main.view<View>(R.id.tv_query_wallet).isEnabled)
        main.click(R.id.tv_transfer_wallet)
        // Robolectric's nextStartedActivity takes the intent off its queue, so each assertion
        // reads the intent that the click just before it started.
        assertEquals("2", shadowOf(main).nextStartedActivity.getStringExtra("coinId"))
        main.click(R.id.rl_swc_wallet)
        waitUntil("SWC records") { main.rows(R.id.rv_record_wallet) == 20 }
        main.click(R.id.tv_query_wallet)
        assertEquals(QueryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.click(R.id.tv_collection_wallet)
        assertEquals("1", shadowOf(main).nextStartedActivity.getStringExtra("coinId"))

        // Tapping tv_dot_cycle switches the main screen away from the wallet; reopening the wallet
        // from the mine tab must make the wallet pane visible again.
        main.click(R.id.tv_dot_cycle)
        main.tab(R.id.rb_mine)
        main.click(R.id.tv_wallet_mine)
        idle()
        assertEquals(View.VISIBLE, main.view<View>(R.id.rl_main_wallet_cycle).visibility)
    }

    /** The receive screen shows the user's address and its QR code, copies it and saves the picture. */
    @Test fun receive() {
        val main = openWallet()
        main.click(R.id.tv_collection_wallet)
        val proceed = follow(main, ProceedActivity::class.java)
        waitUntil("address") { proceed.text(R.id.tv_address_proceed) == GUID }
        assertEquals("扫二维码，转入SWC", proceed.text(R.id.tv_title_proceed))
        val qr = (proceed.view<ImageView>(R.id.iv_qrcode_proceed).drawable as BitmapDrawable).bitmap
        // Copies the bitmap's ARGB pixels row by row, with a stride of qr.width, into the array
        // that RGBLuminanceSource reads.
        val px = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // QRCodeReader.decode throws if it finds no code, so this line fails the test when no
        // readable QR was drawn, not only when its text differs.
        assertEquals(GUID, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, px)))).text)

        proceed.click(R.id.ll_copy_proceed)
        assertEquals(GUID, clipboard())
        assertEquals("已复制到剪贴板", toast())
        proceed.click(R.id.ll_download_proceed)
        assertEquals("保存成功", toast())
        // The pictures folder holds exactly one file after the save.
        assertEquals(1, proceed.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.list()!!.size)
        assertEquals(View.VISIBLE, proceed.view<View>(R.id.rl_head_proceed).visibility)
    }

    /** The mine tab's coin total opens the coin record list. */
    @Test fun coinRecord() {
        val main = signIn()
        main.tab(R.id.rb_mine)
        main.click(R.id.rl_amount_mine)
        val record = follow(main, CoinRecordActivity::class.java)
        assertEquals("金币记录", record.text(R.id.tv_title_common))
        assertEquals(2, record.rows(R.id.rv_coin_record))
        // Two data rows alone do not prove the list was drawn. A child count above zero shows that
        // rows were laid out as views.
        assertTrue(record.view<RecyclerView>(R.id.rv_coin_record).childCount > 0)
    }
}
