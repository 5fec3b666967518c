/*
 * Serializable pair of strings, fname and fcode, both empty by default.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class ImageVerifyBean : Serializable {
    var fname = ""
    var fcode = ""
}
