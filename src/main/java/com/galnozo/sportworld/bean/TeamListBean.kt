/*
 * Holds team statistics as string counts plus an optional page of direct users. TeamDataBean
 * carries a total and a nullable list of TeamItemBean rows, one per user.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class TeamListBean : Serializable {
    /**
     * "directUsers": {
        "total": 3,
        "list": [
          {
          "teamNumber":"直推团队人数",
          "idCardAuth":"身份认证 1未认证 2已认证",
          "isActive":" 是否激活 激活 or 不激活",
          "personalLevel":"下级个人等级"
          }
        ]
       }
     */
    var directUsers: TeamDataBean? = null
    /**
     * All counts are kept as text, so callers parse them before doing arithmetic. A missing value
     * stays an empty string.
     */
    var directNum: String = ""
    var directAuth: String = ""
    var directActive: String = ""
    var teamNum: String = ""
    var teamAuth: String = ""
    var teamActive: String = ""

    class TeamDataBean : Serializable {

        var total: String = ""
        /**
         * Null by default, so readers check it before iterating.
         */
        var list: List<TeamItemBean>? = null

        class TeamItemBean : Serializable {
            var id: String = ""
            /**
             * Holds the auth code as text: 1 for unverified, 2 for verified, per the directUsers
             * sample.
             */
            var idCardAuth: String = ""
            var fphone: String = ""
            var trueName: String = ""
            var createTime: String = ""
            var teamNumber: String = ""
            var isActive: String = ""
            var personalLevel: String = ""
        }

    }
}
