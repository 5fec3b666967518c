/*
 * A single-choice list: the row at mChosenPos gets a rounded background and every other row has
 * its background cleared, and tapping a row stores its position and redraws all rows.
 */
package com.galnozo.sportworld.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R

class RentPowerAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rent_power, data) {

    /**
     * Starts at 0, so the first row appears chosen before any tap.
     */
    private var mChosenPos = 0

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item == null) {return}
        if (helper != null && helper.getAdapterPosition() == mChosenPos) {
            helper.getView<RelativeLayout>(R.id.rl_main_itemRentPower)?.setBackgroundResource(R.drawable.shape_round_2990_13)
        } else {
            helper?.getView<RelativeLayout>(R.id.rl_main_itemRentPower)?.background = null
        }

        helper?.setText(R.id.tv_value_itemRentPower, item)
        helper?.getView<RelativeLayout>(R.id.rl_main_itemRentPower)?.setOnClickListener {
            mChosenPos = helper.adapterPosition
            // A full refresh is needed so the previously chosen row is rebound and loses its
            // background.
            notifyDataSetChanged()
        }
    }
}
