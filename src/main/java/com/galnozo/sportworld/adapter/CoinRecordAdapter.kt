/*
 * Supplies item_coin_record rows for a list of strings; convert binds nothing, so each row shows
 * only its layout's own content.
 */
package com.galnozo.sportworld.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnozo.sportworld.R

class CoinRecordAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_coin_record, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
