/*
 * Holds an old and new password, its repeat, a phone code and an id card number; putParams writes
 * all five into params by field name.
 */
package com.galnozo.sportworld.bean.req

import com.galnozo.sportworld.base.MapParamsRequest

class ModifyPwdReq : MapParamsRequest() {

    var oldPassWord = "";
    var newPassWord = "";
    var rePassWord = "";
    var phoneCode = "";
    var idCard = "";

    override fun putParams() {
        params["oldPassWord"] = oldPassWord
        params["newPassWord"] = newPassWord
        params["rePassWord"] = rePassWord
        params["phoneCode"] = phoneCode
        params["idCard"] = idCard
    }

}
