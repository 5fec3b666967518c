/*
 * Serializable page of notices: pageNo and count as strings, plus a nullable list of notice items
 * that each hold text fields.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class NoticeBean : Serializable {
    var pageNo = ""
    var count = ""
    var data: List<NoticeItem>? = null

    class NoticeItem : Serializable {
        var id = ""
        var sort = ""
        var title = ""
        var content = ""
        var intro = ""
        var author = ""
        var releaseTime = ""
    }
}
