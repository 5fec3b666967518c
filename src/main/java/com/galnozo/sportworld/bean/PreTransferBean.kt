/*
 * Serializable pair of strings, total and serviceCharge, empty by default.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class PreTransferBean : Serializable {
    var total: String = ""
    var serviceCharge: String = ""
}
