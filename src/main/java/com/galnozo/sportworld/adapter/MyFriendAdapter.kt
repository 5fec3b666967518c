/*
 * Binds a TeamItemBean to a friend row: phone, name and team count are copied as text, and two
 * string flags are turned into yes/no labels.
 */
package com.galnozo.sportworld.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R
import com.galnozo.sportworld.bean.TeamListBean.TeamDataBean.TeamItemBean

class MyFriendAdapter(data: List<TeamItemBean>?) : BaseQuickAdapter<TeamItemBean, BaseViewHolder>(R.layout.item_my_friend, data) {

    override fun convert(helper: BaseViewHolder?, item: TeamItemBean?) {
        if (item == null) return

        helper?.setText(R.id.tv_mobile_itemFriend, item.fphone)
        helper?.setText(R.id.tv_name_itemFriend, item.trueName)
        helper?.setText(R.id.tv_people_itemFriend, item.teamNumber)

        // Only the exact string "1" gives 是; "0", null or any other value gives 否, and
        // personalLevel below follows the same rule.
        when (item.isActive) {
            "1" -> helper?.setText(R.id.tv_isDot_itemFriend, "是")
            else -> helper?.setText(R.id.tv_isDot_itemFriend, "否")
        }

        when (item.personalLevel){
            "1" -> helper?.setText(R.id.tv_isMiner_itemFriend, "是")
            else -> helper?.setText(R.id.tv_isMiner_itemFriend, "否")
        }
    }
}
