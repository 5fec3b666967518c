/*
 * Binds wallet record items to list rows, showing time, address and remark, plus an amount whose
 * sign and icon follow the item's category.
 */
package com.galnozo.sportworld.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R
import com.galnozo.sportworld.bean.WalletRecordBean

class WalletRecordAdapter(data: MutableList<WalletRecordBean.WalletRecordItem>?) : BaseQuickAdapter<WalletRecordBean.WalletRecordItem, BaseViewHolder>(R.layout.item_wallet_record, data) {
    override fun convert(helper: BaseViewHolder?, item: WalletRecordBean.WalletRecordItem?) {
        if (item == null)
            return
        helper?.setText(R.id.tv_time_itemWalletRecord, item.createTime)
        helper?.setText(R.id.tv_id_itemWalletRecord, item.address)
        // Category "1" counts as incoming, so amount "5" shows as "+5" with the income icon.
        // Category "2" counts as outgoing and shows "-5". Any other category sets neither the
        // amount text nor the icon.
        if (item.category == "1") {
            helper?.setText(R.id.tv_amount_itemWalletRecord, "+" + item.amount)
            helper?.setImageResource(R.id.iv_status_itemWalletRecord, R.mipmap.ic_income_wallet)
        } else if (item.category == "2") {
            helper?.setText(R.id.tv_amount_itemWalletRecord, "-" + item.amount)
            helper?.setImageResource(R.id.iv_status_itemWalletRecord, R.mipmap.ic_out_record)
        }
        helper?.setText(R.id.tv_remark_itemRecord, item.remark)
    }
}
