/*
 * Holds total and frozen balances for two coins, usdt and swc, each null until set.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

/**
 * 钱包余额
 */
class WalletAmountBean : Serializable {
    var usdt: WalletAmountItem? = null
    var swc: WalletAmountItem? = null

    class WalletAmountItem : Serializable {
        var total: String = ""
        var frozen: String = ""
    }
}
