package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

/**
 * password is the MD5 of what was typed.
 */
class LoginReq : MapParamsRequest() {

    var loginName = "";
    var password = "";

    override fun putParams() {
        params["loginName"] = loginName
        // Sent exactly as set, so the caller must hash the password before calling putParams.
        params["password"] = password
    }

}
