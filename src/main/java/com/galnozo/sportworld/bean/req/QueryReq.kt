/*
 * Carries from and to guids, a hash, an id and a page, all as strings, which putParams copies into
 * params.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class QueryReq : MapParamsRequest() {

    var fromGuid = "";
    var toGuid = "";
    var hash = "";
    var id = "";
    var page = "";

    override fun putParams() {
        params["fromGuid"] = fromGuid
        params["toGuid"] = toGuid
        params["hash"] = hash
        params["id"] = id
        params["page"] = page
    }

}
