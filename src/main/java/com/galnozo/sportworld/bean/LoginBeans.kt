/*
 * Serializable container for login result data: a token, a nested user record, a nested im record
 * and several string values. Every string defaults to empty and both nested records default to
 * null, so readers must null-check them.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class LoginBeans : Serializable {
    var token = ""
    var user: UserInfos? = null
    var qrCode = ""
    var inviteUrl = ""
    var inviterInfo = ""
    var oldInviteUrl = ""
    var SWCCny = ""
    var SWCTotal = ""
    var SWCFrozen = ""
    var SJBTotal = ""
    var im: IMInfo? = null

    /**
     * Every user field is kept as a string, including ones that look numeric, such as hp or
     * credit.
     */
    class UserInfos : Serializable {
        var id = ""
        var parentId = ""
        var areaId = ""
        var loginName = ""
        var mobile = ""
        var password = ""
        var payword = ""
        var email = ""
        var nickName = ""
        var guid = ""
        var trueName = ""
        var photo = ""
        var idCard = ""
        var idCardAuth = ""
        var hp = ""
        var transferQuota = ""
        var inviteCode = ""
        var highAuth = ""
        var club = ""
        var createTime = ""
        var bindPayment = ""
        var areaName = ""
        var credit = ""
        var personLevel = ""
        var nodeLevel = ""
        var nodeName = ""
    }

    class IMInfo : Serializable {
        var identifier = ""
        var urlSig = ""
    }
}
