/*
 * Request body that carries only the photo value, empty until set.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class SetUserInfoReq : MapParamsRequest() {

    var photo = "";

    override fun putParams() {
        params["photo"] = photo
    }

}
