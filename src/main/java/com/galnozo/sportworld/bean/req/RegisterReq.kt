/*
 * Gathers sign-up data (login name and password, pay word with its repeat, invite code and phone
 * code), and putParams writes all six into params by field name.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class RegisterReq : MapParamsRequest() {

    var loginName = "";
    var loginPassWord = "";
    var payWord = "";
    var rePayWord = "";
    var inviteCode = "";
    var phoneCode = "";

    override fun putParams() {
        params["loginName"] = loginName
        params["loginPassWord"] = loginPassWord
        params["payWord"] = payWord
        params["rePayWord"] = rePayWord
        params["inviteCode"] = inviteCode
        params["phoneCode"] = phoneCode
    }

}
