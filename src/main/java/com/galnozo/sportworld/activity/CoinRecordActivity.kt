/*
 * Shows a coin-record list: initView wires the back button, the title, the refresh layout and a
 * RecyclerView with a CoinRecordAdapter created empty, and initData hands the adapter a fixed list
 * of two strings.
 */
package com.galnozo.sportworld.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.galnozo.sportworld.R
import com.galnozo.sportworld.adapter.CoinRecordAdapter
import com.galnozo.sportworld.base.BaseActivity
import kotlinx.android.synthetic.main.activity_coin_record.*

//金币记录
class CoinRecordActivity : BaseActivity() {
    private var adapter: CoinRecordAdapter? = null
    override fun initData() {
        var datas = arrayListOf<String>()
        datas.add("0")
        datas.add("1")
        // Because of the safe call, the data only reaches the adapter if initView has already
        // created it.
        adapter?.setNewData(datas)
    }

    override fun initView() {
        rl_back_common.setOnClickListener {
            finishs()
        }
        tv_title_common.setText("金币记录")
        initRefreshLayout(srl_coin_record)
        adapter = CoinRecordAdapter(null)
        rv_coin_record.layoutManager = LinearLayoutManager(this)
        rv_coin_record.adapter = adapter
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_coin_record
    }

}
