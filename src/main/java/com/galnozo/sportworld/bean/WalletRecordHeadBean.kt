/*
 * Pairs a name with a category string, both empty by default.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class WalletRecordHeadBean : Serializable {
    var name:String = ""
    var category:String = ""
}
