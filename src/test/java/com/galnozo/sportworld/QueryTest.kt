/*
 * Checks the wallet query screen: search by receiving address with paging, search by hash, and the
 * hints shown for empty searches. The transfers are made through the API before the screen opens,
 * so the searches find them on the server.
 */
package com.galnozo.sportworld

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.sportworld.activity.QueryActivity
import com.galnozo.sportworld.utils.MD5Util
import org.junit.Assert.assertEquals
import org.junit.Test

class QueryTest : AppTest() {
    private fun openQuery(): Activity {
        val main = openWallet()
        main.click(R.id.tv_query_wallet)
        return follow(main, QueryActivity::class.java)
    }

    /** Query: 21 transfers to a new user, searched by their receiving address page by page, then by one's hash; a field copied. */
    @Test fun query() {
        val (_, to) = newUser("13900139002")
        // Logs in as the seeded user with the MD5 of the password to get a token for the transfer
        // calls.
        val login = api("tcuser/login", null, "loginName" to MOBILE, "password" to MD5Util.getMD5(PASSWORD))
        val token = login["data"].asJsonObject["result"].asJsonObject["token"].asString
        val send = arrayOf("coinId" to "1", "amount" to "1", "address" to to, "tradePassword" to MD5Util.getMD5(PAY_PASSWORD))
        // Each transfer needs its own code, so a code is requested and then the transfer is sent
        // with the code the server just issued. 21 transfers fill one page of 20 plus one more
        // row.
        repeat(21) {
            api("wallet/sendTransferSms", token, *send)
            api("wallet/transfer", token, *send, "phoneCode" to server.smsCode(MOBILE, "transfer"))
        }
        val q = openQuery()
        q.click(R.id.ll_inAddress_query)
        q.type(R.id.et_query, to)
        q.click(R.id.tv_search_query)
        waitUntil("page 1") { q.rows(R.id.rv_query) == 20 }
        q.pull(R.id.srl_query, more = true)
        waitUntil("page 2") { q.rows(R.id.rv_query) == 21 }
        // Refreshing drops back to the first page of 20.
        q.pull(R.id.srl_query, more = false)
        waitUntil("page 1 again") { q.rows(R.id.rv_query) == 20 }

        idle()
        val row = q.view<RecyclerView>(R.id.rv_query).getChildAt(0)
        fun field(id: Int) = row.findViewById<TextView>(id)!!
        assertEquals("1 SWC", field(R.id.tv_amount_itemQuery).text.toString())
        val hash = field(R.id.tv_hash_itemQuery).text.toString()
        // Tapping the hash copies it to the clipboard.
        field(R.id.tv_hash_itemQuery).performClick()
        assertEquals(hash, clipboard())
        assertEquals("已复制到剪贴板", toast())

        q.click(R.id.ll_hash_query)
        q.type(R.id.et_query, hash)
        q.click(R.id.tv_search_query)
        // A hash matches exactly one transfer.
        waitUntil("one record") { q.rows(R.id.rv_query) == 1 }
    }

    /** An empty search field stops with the chosen field's hint before any search is sent. */
    @Test fun emptySearch() {
        val q = openQuery()
        for ((field, hint) in listOf(R.id.ll_outAddress_query to "请输入转出地址", R.id.ll_inAddress_query to "请输入转入地址",
                R.id.ll_hash_query to "请输入Hash", R.id.ll_block_query to "请输入Block")) {
            q.click(field)
            q.click(R.id.tv_search_query)
            assertEquals(hint, toast())
        }
        // After the wait the latest toast must still be the last hint, so no search message
        // arrived later.
        Thread.sleep(500)
        idle()
        assertEquals("请输入Block", toast())
    }
}
