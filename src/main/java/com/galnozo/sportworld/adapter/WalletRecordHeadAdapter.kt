/*
 * Renders a row of selectable header tabs, where the flag is visible only on the row whose
 * position equals mChosenPos. A tap on a row, or a call to setChosenTitlePos, updates that
 * position and redraws every row. A tap also passes the position and item to the registered
 * listener, if one is set.
 */
package com.galnozo.sportworld.adapter

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R
import com.galnozo.sportworld.bean.WalletRecordHeadBean

class WalletRecordHeadAdapter(data: MutableList<WalletRecordHeadBean>?) : BaseQuickAdapter<WalletRecordHeadBean, BaseViewHolder>(R.layout.item_head_wallet_record, data) {

    /**
     * Adapter position of the highlighted row; it starts at the first row.
     */
    private var mChosenPos = 0

    private var mOnWalletHeaderClick: OnWalletHeaderClick? = null

    override fun convert(helper: BaseViewHolder?, item: WalletRecordHeadBean?) {
        if (item == null)
            return
        helper?.setText(R.id.tv_value_itemHeadWalletRecord, item.name)


        // INVISIBLE rather than GONE keeps the flag's space in the layout, so rows keep the same
        // size whether or not they are chosen.
        if (helper?.adapterPosition == mChosenPos) {
            helper?.getView<View>(R.id.flag_itemHeadWalletRecord)?.visibility = View.VISIBLE
        } else {
            helper?.getView<View>(R.id.flag_itemHeadWalletRecord)?.visibility = View.INVISIBLE

        }

        helper?.getView<RelativeLayout>(R.id.rl_main_itemHeadWalletRecord)?.setOnClickListener {
            mChosenPos = helper?.adapterPosition!!
            notifyDataSetChanged()
            mOnWalletHeaderClick?.onWalletRecordHead(mChosenPos, item)

        }
    }

    fun setChosenTitlePos(chosenPos: Int) {
        mChosenPos = chosenPos
        notifyDataSetChanged()
    }


    interface OnWalletHeaderClick {
        fun onWalletRecordHead(pos: Int, item: WalletRecordHeadBean)
    }

    fun setOnWalletHeaderClick(mOnWalletHeaderClick: OnWalletHeaderClick) {
        this.mOnWalletHeaderClick = mOnWalletHeaderClick
    }

}
