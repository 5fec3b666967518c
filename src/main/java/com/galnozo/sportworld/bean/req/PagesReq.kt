/*
 * Paging parameters for a list request; page and rows are sent as strings and are empty until set.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class PagesReq : MapParamsRequest() {

    var page = "";
    var rows = "";

    override fun putParams() {
        params["page"] = page
        params["rows"] = rows
    }

}
