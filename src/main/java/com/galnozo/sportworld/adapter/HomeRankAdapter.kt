/*
 * Shows a one-based rank number in each row, taken from the row's adapter position rather than
 * from the string: position 0 shows "1" and position 4 shows "5".
 */
package com.galnozo.sportworld.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R

class HomeRankAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_rank, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item == null) return
        helper?.setText(R.id.tv_rank_itemHomeRank, (helper.adapterPosition + 1).toString())
    }
}
