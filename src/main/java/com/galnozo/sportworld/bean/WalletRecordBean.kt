/*
 * Wraps a nullable list of record rows, each with text fields.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

/**
 * 钱包流水
 */
class WalletRecordBean : Serializable {

    var walletRecord:List<WalletRecordItem>? = null

    class WalletRecordItem : Serializable {

        var id:String = ""
        var remark:String = ""
        var createTime:String = ""
        /**
         * Kept as text, so parse it before summing.
         */
        var amount:String = ""
        var coinId:String = ""
        var category:String = ""
        var address:String = ""
    }
}
