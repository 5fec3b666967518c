/*
 * Holds one record between a from-user and a to-user, with amount, charge and order data, as
 * mutable strings that default to empty rather than null.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class QueryResultBean : Serializable {
    var fromUserId: String = ""
    var toUserId: String = ""
    var fromGuid: String = ""
    var toGuid: String = ""
    var amount: String = ""
    var serviceCharge: String = ""
    var orderNumber: String = ""
    var createTime: String = ""
    var coinId: String = ""
    var remark: String = ""
    var hash: String = ""
    var type: String = ""
    var id: String = ""
}
