/*
 * Serializable holder of string fields plus one isReceive flag; each string defaults to empty and
 * the flag to false.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class DotInfoBean : Serializable {
    var dayOut = ""
    var swcPrice: String = ""
    var currentHp: String = ""
    var serviceChargeTotal: String = ""
    var poolHp: String = ""
    var gapHp: String = ""
    var nextReceiveTime: String = ""
    var nodeLevel: String = ""
    var receive: String = ""
    var isReceive = false
    var usdtPrice: String = ""
}
