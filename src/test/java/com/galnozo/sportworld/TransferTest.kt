/*
 * Tests SWC and USDT transfers from the wallet screen to a newly created user, checking the fee
 * text, the code step and the balances in the server state. me reads the first seeded user's
 * balance for one coin. openTransfer selects USDT before opening the screen when asked.
 */
package com.galnozo.sportworld

import android.app.Activity
import android.view.View
import com.galnozo.sportworld.activity.TransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TransferTest : AppTest() {
    private fun me(coin: String) = server.state().getAsJsonArray("users")[0].asJsonObject[coin].asString

    private fun openTransfer(usdt: Boolean): Activity {
        val main = openWallet()
        // Without this click the transfer screen opens for SWC.
        if (usdt) main.click(R.id.rl_usdt_wallet)
        main.click(R.id.tv_transfer_wallet)
        return follow(main, TransferActivity::class.java)
    }

    /** Transfer: balance and rate, the fee as the amount is typed, the code, the amount moved to the user at the address. */
    @Test fun transfer() {
        val (token, address) = newUser("13900139000")
        val t = openTransfer(usdt = false)
        assertEquals("SWC转账", t.text(R.id.tv_title_common))
        waitUntil("balance") { t.text(R.id.tv_total_transfer) == "余额：10000  SWC" }
        t.type(R.id.et_count_transfer, "100")
        // The SWC fee is a share of the amount: 0.1 for 100.
        assertEquals("手续费：0.10000  SWC", t.text(R.id.tv_serviceFee_transfer))
        t.type(R.id.et_address_transfer, address)
        t.type(R.id.et_pwd_transfer, PAY_PASSWORD)
        t.click(R.id.tv_sendCode_transfer)
        waitToast("验证码已发送")
        assertFalse(t.view<View>(R.id.tv_sendCode_transfer).isClickable)
        t.type(R.id.et_code_transfer, server.smsCode(MOBILE, "transfer"))
        t.click(R.id.tv_confirm_transfer)
        waitToast("转账成功")
        assertTrue(t.isFinishing)
        // 10000 minus 100 minus the 0.1 fee leaves 9899.9 with the sender.
        assertEquals("9899.9", me("swc"))
        // The receiver's own token shows that the full 100 arrived.
        assertEquals("100", api("wallet/getWallet", token)["data"].asJsonObject["result"].asJsonObject["swc"].asJsonObject["total"].asString)
    }

    /** USDT's fee is flat; a wrong pay password or an amount over the balance is refused with the server's message, nothing moved. */
    @Test fun refused() {
        val (_, address) = newUser("13900139001")
        val t = openTransfer(usdt = true)
        waitUntil("balance") { t.text(R.id.tv_total_transfer) == "余额：500  USDT-erc20" }
        t.type(R.id.et_count_transfer, "100")
        // The USDT fee is 1 for an amount of 100.
        assertEquals("手续费：1  USDT-erc20", t.text(R.id.tv_serviceFee_transfer))
        t.type(R.id.et_address_transfer, address)
        t.type(R.id.et_pwd_transfer, PAY_PASSWORD)
        t.click(R.id.tv_sendCode_transfer)
        waitToast("验证码已发送")
        t.type(R.id.et_code_transfer, server.smsCode(MOBILE, "transfer"))
        // The code is already typed, so only the pay password is wrong here.
        t.type(R.id.et_pwd_transfer, "123456")
        t.click(R.id.tv_confirm_transfer)
        waitToast("钱包密码错误")
        t.type(R.id.et_pwd_transfer, PAY_PASSWORD)
        // 500 is the whole balance. The test expects it refused as insufficient, with the balance
        // left at 500.
        t.type(R.id.et_count_transfer, "500")
        t.click(R.id.tv_confirm_transfer)
        waitToast("余额不足")
        assertFalse(t.isFinishing)
        assertEquals("500", me("usdt"))
    }
}
