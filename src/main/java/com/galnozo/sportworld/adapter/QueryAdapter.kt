/*
 * Binds transaction query rows. The hash, sender and receiver ids, block id and formatted creation
 * time are set directly as text. The amount gets a unit chosen by coinId. Tapping any field passes
 * its value to Tools.copyText.
 */
package com.galnozo.sportworld.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R
import com.galnozo.sportworld.bean.QueryResultBean
import com.galnozo.sportworld.utils.Tools

class QueryAdapter(data: List<QueryResultBean>?) : BaseQuickAdapter<QueryResultBean, BaseViewHolder>(R.layout.item_query, data){

    override fun convert(helper: BaseViewHolder?, item: QueryResultBean?) {
        if (item == null) {return}

        helper?.setText(R.id.tv_hash_itemQuery, item.hash)
        helper?.setText(R.id.tv_fromAddress_itemQuery, item.fromGuid)
        helper?.setText(R.id.tv_toAddress_itemQuery, item.toGuid)
        helper?.setText(R.id.tv_block_itemQuery, item.id)
        helper?.setText(R.id.tv_time_itemQuery, Tools.formatDate(item.createTime, "yyyy-MM-dd HH:mm:ss"))

        // coinId "1" appends " SWC" and "2" appends " USDT-erc20", so an amount of 5 shows as "5
        // SWC"; any other id leaves the amount view unchanged in this call.
        when (item.coinId) {
            "1" -> helper?.setText(R.id.tv_amount_itemQuery, item.amount + " SWC")
            "2" -> helper?.setText(R.id.tv_amount_itemQuery, item.amount + " USDT-erc20")
        }

        helper?.getView<TextView>(R.id.tv_hash_itemQuery)?.setOnClickListener { Tools.copyText(item.hash) }
        helper?.getView<TextView>(R.id.tv_fromAddress_itemQuery)?.setOnClickListener { Tools.copyText(item.fromGuid) }
        helper?.getView<TextView>(R.id.tv_toAddress_itemQuery)?.setOnClickListener { Tools.copyText(item.toGuid) }
        helper?.getView<TextView>(R.id.tv_block_itemQuery)?.setOnClickListener { Tools.copyText(item.id) }
        // Time and amount copy the view's displayed text at tap time, so the copy holds the
        // formatted date and the amount with its unit rather than the raw fields.
        helper?.getView<TextView>(R.id.tv_time_itemQuery)?.setOnClickListener { Tools.copyText(helper.getView<TextView>(R.id.tv_time_itemQuery)?.text) }
        helper?.getView<TextView>(R.id.tv_amount_itemQuery)?.setOnClickListener { Tools.copyText(helper.getView<TextView>(R.id.tv_amount_itemQuery)?.text) }
    }
}
