/*
 * Holds a password reset by mobile number and phone code; putParams copies all four fields into
 * params under keys named after the fields.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class ForgetPwdReq : MapParamsRequest() {

    var mobile = "";
    var newPassWord = "";
    var rePassWord = "";
    var phoneCode = "";

    override fun putParams() {
        params["mobile"] = mobile
        params["newPassWord"] = newPassWord
        params["rePassWord"] = rePassWord
        params["phoneCode"] = phoneCode
    }

}
