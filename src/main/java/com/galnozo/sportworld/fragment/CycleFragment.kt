/*
 * Runs a two-pane screen: a "dot" panel with level, HP and receive and join actions, and a wallet
 * panel with coin balances and a paged record list, toggled by mIsWallet. User actions call
 * CyclePre or CommonSmsPre, and results come back through the *Suc callbacks, which fill views and
 * adapters. mChosenCoinId, mChosenCategory and page are shared state that loadWalletRecord reads,
 * and every title reload resets them to the first category and page 1. EventBus registration in
 * initView is paired with unregistration in onDestroyView, and a posted "switch_to_wallet" string
 * switches to the wallet pane.
 */
package com.galnozo.sportworld.fragment

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galnozo.sportworld.R
import com.galnozo.sportworld.activity.MyFriendActivity
import com.galnozo.sportworld.activity.ProceedActivity
import com.galnozo.sportworld.activity.QueryActivity
import com.galnozo.sportworld.activity.ShareFriendActivity
import com.galnozo.sportworld.activity.TransferActivity
import com.galnozo.sportworld.adapter.RentPowerAdapter
import com.galnozo.sportworld.adapter.WalletRecordAdapter
import com.galnozo.sportworld.adapter.WalletRecordHeadAdapter
import com.galnozo.sportworld.base.BaseFragment
import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DotInfoBean
import com.galnozo.sportworld.bean.WalletAmountBean
import com.galnozo.sportworld.bean.WalletRecordBean
import com.galnozo.sportworld.bean.WalletRecordHeadBean
import com.galnozo.sportworld.bean.req.JoinDotReq
import com.galnozo.sportworld.bean.req.TypeReq
import com.galnozo.sportworld.bean.req.WalletRecordReq
import com.galnozo.sportworld.http.cos.CommonSmsCos
import com.galnozo.sportworld.http.cos.CycleCos
import com.galnozo.sportworld.http.pre.CommonSmsPre
import com.galnozo.sportworld.http.pre.CyclePre
import com.galnozo.sportworld.utils.MD5Util
import com.galnozo.sportworld.view.JoinDotWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CycleFragment : BaseFragment(), CycleCos.View, CommonSmsCos.View {
    /**
     * Decides which pane is visible, whether load-more is enabled, and which requests Refreshs
     * sends; it stays false, showing the dot pane, unless the "isWallet" argument or a wallet
     * action sets it.
     */
    private var mIsWallet: Boolean = false
    /**
     * Inflated once in initView and added as the record list's header, so the wallet card views
     * are looked up through this view rather than through the fragment layout.
     */
    private var mWalletHeader: View? = null
    private var pre: CyclePre? = null
    private var msgPre: CommonSmsPre? = null
    private var recordAdapter: WalletRecordAdapter? = null
    private var rentPowerAdapter: RentPowerAdapter? = null
    private var recordHeadAdapter: WalletRecordHeadAdapter? = null
    private var joinDotWindow: JoinDotWindow? = null

    /**
     * "1" is set by the SWC card and "2" by the USDT card; it is sent with record requests and
     * passed to the transfer and collection screens.
     */
    private var mChosenCoinId: String = "1"
    /**
     * One-based record page; set to 1 whenever the category or title list changes and increased by
     * LoadMores, and getWalletRecordSuc uses page == 1 to replace the list instead of appending to
     * it.
     */
    private var page = 1
    /**
     * Stays empty until the first title list arrives in getWalletRecordTitleSuc.
     */
    private var mChosenCategory = ""
    /**
     * Last known totals are kept so that a balance response carrying only one coin still passes
     * both values to the join window.
     */
    private var swcAmount = ""
    private var usdtAmount = ""

    override fun setView(): Int {
        return R.layout.fragment_cycle
    }

    /**
     * Both presenters are built only when an activity is attached; otherwise they stay null and
     * every pre?/msgPre? call does nothing. Titles and dot info are requested here, while balances
     * are requested in onResume.
     */
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        val view = inflate
        pre = activity?.let { CyclePre(it, this) }
        msgPre = activity?.let { CommonSmsPre(it, this) }
        pre?.getWalletRecordTitle()
        pre?.getDotInfo()

        initRefreshLayout(view?.findViewById<SmartRefreshLayout>(R.id.srl_cycle))
        // Load-more starts disabled because the dot pane is the default; switchWalletOrDot enables
        // it for the wallet pane.
        view?.findViewById<SmartRefreshLayout>(R.id.srl_cycle)?.setEnableLoadMore(false)

        joinDotWindow = JoinDotWindow(requireActivity())

        // Raises these two overlays above their siblings so they are drawn on top in the shared
        // parent.
        view?.findViewById<LinearLayout>(R.id.ll_dotHp_dotCycle)?.bringToFront()
        view?.findViewById<LinearLayout>(R.id.ll_dotLevel_dotCycle)?.bringToFront()

        view?.findViewById<TextView>(R.id.tv_dot_cycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_wallet_cycle)?.setOnClickListener(this)

        // 钱包首页
        mWalletHeader = LayoutInflater.from(activity).inflate(R.layout.header_wallet_record, null)
        // The header is inflated with a null parent because it is attached later as the adapter's
        // header view, not to a layout.
        val walletHeaderView = mWalletHeader
        // The adapter starts with no data, and the header is added before it is set on the
        // RecyclerView, so the wallet cards show before any records load.
        recordAdapter = WalletRecordAdapter(null)
        recordAdapter?.addHeaderView(mWalletHeader)
        view?.findViewById<RecyclerView>(R.id.rv_record_wallet)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_record_wallet)?.adapter = recordAdapter

        // 钱包首页的表头点击事件
        walletHeaderView?.findViewById<TextView>(R.id.tv_transfer_wallet)?.setOnClickListener(this)
        walletHeaderView?.findViewById<TextView>(R.id.tv_query_wallet)?.setOnClickListener(this)
        walletHeaderView?.findViewById<RelativeLayout>(R.id.rl_swc_wallet)?.setOnClickListener(this)
        walletHeaderView?.findViewById<RelativeLayout>(R.id.rl_usdt_wallet)?.setOnClickListener(this)
        walletHeaderView?.findViewById<TextView>(R.id.tv_collection_wallet)?.setOnClickListener(this)

        view?.findViewById<ImageView>(R.id.iv_friend_cycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_destroyNum_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_joinDot_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_unlock_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_rentPower_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_beMiners_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_receive2_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_receive_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_detail_dotCycle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_invite_dotCycle)?.setOnClickListener(this)

        // The pane is switched here only when the key is present; otherwise the layout's default
        // visibility stays as it is.
        arguments?.run {
            if (containsKey("isWallet")) {
                mIsWallet = getBoolean("isWallet")
                switchWalletOrDot()
            }
        }

        rentPowerAdapter = RentPowerAdapter(null)
        view?.findViewById<RecyclerView>(R.id.rv_power_dotCycle)?.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        view?.findViewById<RecyclerView>(R.id.rv_power_dotCycle)?.adapter = rentPowerAdapter

        recordHeadAdapter = WalletRecordHeadAdapter(null)
        walletHeaderView?.findViewById<RecyclerView>(R.id.rv_header_walletRecord)?.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        walletHeaderView?.findViewById<RecyclerView>(R.id.rv_header_walletRecord)?.adapter = recordHeadAdapter
        // Choosing a category resets page to 1, so the response replaces the list instead of
        // appending to the old category's records.
        recordHeadAdapter?.setOnWalletHeaderClick(object : WalletRecordHeadAdapter.OnWalletHeaderClick {
            override fun onWalletRecordHead(pos: Int, item: WalletRecordHeadBean) {
                mChosenCategory = item.category
                page = 1
                loadWalletRecord()
            }

        })

        joinDotWindow?.setOnJoinDotClick(object : JoinDotWindow.OnJoinDotClick {
            // The password is hashed with MD5Util.getMD5 before it goes into the request, and the
            // SMS code is sent as typed; joinDotSuc closes the window on success.
            override fun onConfirmJoinClick(coinType: String, pwd: String, code: String) {
                val req = JoinDotReq().apply {
                    this.coinId = coinType
                    this.phoneCode = code
                    this.tradePassword = MD5Util.getMD5(pwd)
                }
                pre?.joinDot(req)
            }

            // Requests an SMS code with type "10"; the window's countdown starts only once
            // sendSmsSuc reports success.
            override fun onJoinDotSendCodeClick() {
                val req = TypeReq().apply {
                    type = "10"
                }
                msgPre?.sendSms(req)
            }

        })
    }

    /**
     * The rent-power options are a fixed list of four labels built here, not loaded from the
     * server.
     */
    override fun initData() {
        super.initData()
        val datas = ArrayList<String>()
        datas.add("0.1T")
        datas.add("0.2T")
        datas.add("2.0T")
        datas.add("4.0T")
        rentPowerAdapter?.setNewData(datas)
    }

    /**
     * Both branches mirror each other: they style the two tab labels, show one main container and
     * hide the other, toggle load-more, and swap the friend icon for the scan icon. Adapters are
     * not touched, so this method can run before they exist.
     */
    private fun switchWalletOrDot() {
        val view = inflate
        if (mIsWallet) {
            view?.findViewById<TextView>(R.id.tv_dot_cycle)?.setTextColor(Color.parseColor("#999999"))
            view?.findViewById<TextView>(R.id.tv_dot_cycle)?.setBackgroundResource(R.drawable.shape_round_grey_border_left_2)
            view?.findViewById<TextView>(R.id.tv_wallet_cycle)?.setTextColor(Color.parseColor("#ffffffff"))
            view?.findViewById<TextView>(R.id.tv_wallet_cycle)?.setBackgroundResource(R.drawable.shape_round_right_blue_2)
            view?.findViewById<View>(R.id.rl_main_wallet_cycle)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.rl_main_dot_cycle)?.visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.srl_cycle)?.setEnableLoadMore(true)
            view?.findViewById<ImageView>(R.id.iv_friend_cycle)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_scan_cycle)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tv_dot_cycle)?.setTextColor(Color.parseColor("#ffffffff"))
            view?.findViewById<TextView>(R.id.tv_dot_cycle)?.setBackgroundResource(R.drawable.shape_round_left_blue_2)
            view?.findViewById<TextView>(R.id.tv_wallet_cycle)?.setTextColor(Color.parseColor("#999999"))
            view?.findViewById<TextView>(R.id.tv_wallet_cycle)?.setBackgroundResource(R.drawable.shape_round_grey_border_right_2)
            view?.findViewById<View>(R.id.rl_main_dot_cycle)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.rl_main_wallet_cycle)?.visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.srl_cycle)?.setEnableLoadMore(false)
            view?.findViewById<ImageView>(R.id.iv_friend_cycle)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_scan_cycle)?.visibility = View.GONE
        }
    }

    /**
     * Several buttons lead to the same action: both receive buttons send receiveDot, and the
     * detail button switches to the wallet pane like the wallet tab does.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val view = inflate
        val headerView = mWalletHeader

        when (v?.id) {
            R.id.tv_wallet_cycle -> {
                mIsWallet = true
                switchWalletOrDot()
            }
            R.id.tv_dot_cycle -> {
                mIsWallet = false
                switchWalletOrDot()
            }
            R.id.iv_friend_cycle -> {
                activity?.startActivity<MyFriendActivity>()
            }
            R.id.tv_destroyNum_dotCycle -> { // 销毁说明显示切换
                // Toggles only between VISIBLE and INVISIBLE; if the panel is GONE, neither branch
                // matches and nothing changes.
                if (view?.findViewById<RelativeLayout>(R.id.rl_destroyExplain_dotCycle)?.visibility == View.VISIBLE) {
                    view?.findViewById<RelativeLayout>(R.id.rl_destroyExplain_dotCycle)?.visibility = View.INVISIBLE
                } else if (view?.findViewById<RelativeLayout>(R.id.rl_destroyExplain_dotCycle)?.visibility == View.INVISIBLE) {
                    view?.findViewById<RelativeLayout>(R.id.rl_destroyExplain_dotCycle)?.visibility = View.VISIBLE
                }
            }
            R.id.tv_joinDot_dotCycle -> { // 加入矿区
                // Shows the join window over ll_main_cycle with NO_GRAVITY and zero offsets, so it
                // is placed at the top-left of the window.
                joinDotWindow?.showAtLocation(view?.findViewById<View>(R.id.ll_main_cycle), Gravity.NO_GRAVITY, 0, 0)
            }
            R.id.tv_unlock_dotCycle -> { // 解封
                Toast("敬请期待")
            }
            R.id.tv_rentPower_dotCycle -> { // 租赁算力
                Toast("敬请期待")
            }
            R.id.tv_beMiners_dotCycle -> { // 成为矿工
                Toast("敬请期待")
            }
            R.id.tv_receive2_dotCycle -> { // 立即领取按钮
                pre?.receiveDot()
            }
            R.id.tv_receive_dotCycle -> { // 立即领取按钮
                pre?.receiveDot()
            }
            R.id.tv_detail_dotCycle -> { // 明细：切换到钱包页
                mIsWallet = true
                switchWalletOrDot()
            }
            R.id.tv_invite_dotCycle -> { // 邀请好友
                activity?.startActivity<ShareFriendActivity>()
            }
            R.id.rl_swc_wallet -> { // SWC钱包
                // The coin id is set before switchWalletCoin because that method reads it. The
                // following title reload picks the first category, resets page to 1 and reloads
                // records for the new coin.
                mChosenCoinId = "1"
                headerView?.findViewById<TextView>(R.id.tv_query_wallet)?.isEnabled = true
                headerView?.findViewById<TextView>(R.id.tv_query_wallet)?.setBackgroundResource(R.drawable.shape_round_018d_5)
                switchWalletCoin()
                pre?.getWalletRecordTitle()
            }
            R.id.rl_usdt_wallet -> { // USDT钱包
                // Selecting USDT disables the query button and gives it a different background,
                // and selecting SWC enables it again.
                headerView?.findViewById<TextView>(R.id.tv_query_wallet)?.isEnabled = false
                headerView?.findViewById<TextView>(R.id.tv_query_wallet)?.setBackgroundResource(R.drawable.shape_round_f2_5)
                mChosenCoinId = "2"
                switchWalletCoin()
                pre?.getWalletRecordTitle()
            }
            R.id.tv_query_wallet -> { // 查询
                activity?.startActivity<QueryActivity>()
            }
            R.id.tv_transfer_wallet -> { // 互转
                activity?.startActivity<TransferActivity>(Pair("coinId", mChosenCoinId))
            }
            R.id.tv_collection_wallet -> { // 收款
                activity?.startActivity<ProceedActivity>(
                    Pair("coinId", mChosenCoinId)
                )
            }

        }
    }

    /**
     * Highlights the chosen coin card and dims the other; any id other than "1" or "2" leaves the
     * styling unchanged.
     */
    private fun switchWalletCoin() {
        val headerView = mWalletHeader
        if (mChosenCoinId == "1") {
            headerView?.findViewById<RelativeLayout>(R.id.rl_swc_wallet)?.setBackgroundResource(R.mipmap.bg_swc_blue)
            headerView?.findViewById<RelativeLayout>(R.id.rl_usdt_wallet)?.setBackgroundResource(R.mipmap.bg_not_choose_wallet)
            headerView?.findViewById<TextView>(R.id.tv_swc_wallet)?.setTextColor(Color.parseColor("#ffffff"))
            headerView?.findViewById<TextView>(R.id.tv_swcAmountHint_wallet)?.setTextColor(Color.parseColor("#ff6abef8"))
            headerView?.findViewById<TextView>(R.id.tv_swcAmount_wallet)?.setTextColor(Color.parseColor("#ffffffff"))
            headerView?.findViewById<TextView>(R.id.tv_swcFrozen_wallet)?.setTextColor(Color.parseColor("#ffffffff"))
            headerView?.findViewById<TextView>(R.id.tv_swcFrozenHint_wallet)?.setTextColor(Color.parseColor("#ff6abef8"))
            headerView?.findViewById<TextView>(R.id.tv_usdt_wallet)?.setTextColor(Color.parseColor("#999999"))
            headerView?.findViewById<TextView>(R.id.tv_usdtAmountHint_wallet)?.setTextColor(Color.parseColor("#C4CDD4"))
            headerView?.findViewById<TextView>(R.id.tv_usdtAmount_wallet)?.setTextColor(Color.parseColor("#CCCCCC"))
            headerView?.findViewById<TextView>(R.id.tv_usdtFrozen_wallet)?.setTextColor(Color.parseColor("#CCCCCC"))
            headerView?.findViewById<TextView>(R.id.tv_usdtFrozenHint_wallet)?.setTextColor(Color.parseColor("#C4CDD4"))
        } else if (mChosenCoinId == "2") {
            headerView?.findViewById<RelativeLayout>(R.id.rl_swc_wallet)?.setBackgroundResource(R.mipmap.bg_not_choose_wallet)
            headerView?.findViewById<RelativeLayout>(R.id.rl_usdt_wallet)?.setBackgroundResource(R.mipmap.bg_usdt_blue)
            headerView?.findViewById<TextView>(R.id.tv_swc_wallet)?.setTextColor(Color.parseColor("#999999"))
            headerView?.findViewById<TextView>(R.id.tv_swcAmountHint_wallet)?.setTextColor(Color.parseColor("#C4CDD4"))
            headerView?.findViewById<TextView>(R.id.tv_swcAmount_wallet)?.setTextColor(Color.parseColor("#CCCCCC"))
            headerView?.findViewById<TextView>(R.id.tv_swcFrozen_wallet)?.setTextColor(Color.parseColor("#CCCCCC"))
            headerView?.findViewById<TextView>(R.id.tv_swcFrozenHint_wallet)?.setTextColor(Color.parseColor("#C4CDD4"))
            headerView?.findViewById<TextView>(R.id.tv_usdt_wallet)?.setTextColor(Color.parseColor("#ffffff"))
            headerView?.findViewById<TextView>(R.id.tv_usdtAmountHint_wallet)?.setTextColor(Color.parseColor("#ff6abef8"))
            headerView?.findViewById<TextView>(R.id.tv_usdtAmount_wallet)?.setTextColor(Color.parseColor("#ffffffff"))
            headerView?.findViewById<TextView>(R.id.tv_usdtFrozen_wallet)?.setTextColor(Color.parseColor("#ffffffff"))
            headerView?.findViewById<TextView>(R.id.tv_usdtFrozenHint_wallet)?.setTextColor(Color.parseColor("#ff6abef8"))
        }
    }

    /**
     * Runs each time the fragment resumes, so balances are fetched again when the user returns
     * from the transfer or collection screens.
     */
    override fun onResume() {
        super.onResume()
        pre?.getWalletAmount()
    }

    /**
     * In the wallet pane this reloads balances and titles, and the title response then reloads
     * page 1 of records; in the dot pane only dot info is reloaded.
     */
    override fun Refreshs() {
        super.Refreshs()
        if (mIsWallet) {
            pre?.getWalletAmount()
            pre?.getWalletRecordTitle()
        } else {
            pre?.getDotInfo()
        }
    }

    /**
     * Has an effect only in wallet mode; page is increased before the request, so it may already
     * be 2 on the first load-more.
     */
    override fun LoadMores() {
        super.LoadMores()
        if (mIsWallet) {
            page++
            loadWalletRecord()
        }
    }

    /**
     * A null result returns early and keeps the old titles. An empty list clears the title bar but
     * sends no record request, so the record list keeps what it showed.
     */
    override fun getWalletRecordTitleSuc(objects: BaseResponse<List<WalletRecordHeadBean>>) {
        val lists = objects.data?.result ?: return
        recordHeadAdapter?.setNewData(lists)
        if (lists.isNotEmpty()) {
            recordHeadAdapter?.setChosenTitlePos(0)
            mChosenCategory = lists[0].category
            page = 1
            loadWalletRecord()
        }
    }

    /**
     * Example: tapping a category sets page to 1 and the records replace the list; two load-mores
     * later page is 3 and that response is appended. A null walletRecord on a later page appends
     * nothing.
     */
    override fun getWalletRecordSuc(objects: BaseResponse<WalletRecordBean>) {
        val data = objects.data?.result ?: return
        if (page == 1) {
            recordAdapter?.setNewData(data.walletRecord)
        } else {
            data.walletRecord?.run { recordAdapter?.addData(this) }
        }

    }

    /**
     * Each coin's views and cached total are updated only when that coin is in the response. The
     * join window then gets both totals, including any cached value from an earlier response.
     */
    override fun getWalletAmountSuc(objects: BaseResponse<WalletAmountBean>) {
        val headerView = mWalletHeader

        objects.data.run {
            this?.result?.run {
                if (swc != null) {
                    headerView?.findViewById<TextView>(R.id.tv_swcAmount_wallet)?.text = this.swc?.total
                    headerView?.findViewById<TextView>(R.id.tv_swcFrozen_wallet)?.text = this.swc?.frozen
                    swcAmount = this.swc?.total.toString()
                }
                if (usdt != null) {
                    headerView?.findViewById<TextView>(R.id.tv_usdtAmount_wallet)?.text = usdt?.total
                    headerView?.findViewById<TextView>(R.id.tv_usdtFrozen_wallet)?.text = usdt?.frozen
                    usdtAmount = this.usdt?.total.toString()
                }
                joinDotWindow?.setTotalAmount(swcAmount, usdtAmount)
            }
        }
    }

    /**
     * Fills the dot pane from the result. tv_hp_dotCycle is written last with currentHp plus "T",
     * which is the value that stays shown, and the join prices are passed to the window for its
     * cost display.
     */
    override fun getDotInfoSuc(objects: BaseResponse<DotInfoBean>) {
        val view = inflate

        objects.data.run {
            this?.result?.run {
                view?.findViewById<TextView>(R.id.tv_dotLevel_dotCycle)?.text = nodeLevel
                view?.findViewById<TextView>(R.id.tv_hp_dotCycle)?.text = gapHp
                view?.findViewById<TextView>(R.id.tv_swcCount_dotCycle)?.text = "+ $receive"
                view?.findViewById<TextView>(R.id.tv_dayOut_dotCycle)?.text = "$dayOut SWC"

                view?.findViewById<TextView>(R.id.tv_gapHp_dotCycle)?.text = "距下一等级还差 $gapHp T"
                view?.findViewById<TextView>(R.id.tv_destroyNum_dotCycle)?.text = "$serviceChargeTotal  SWC"
                view?.findViewById<TextView>(R.id.tv_hp_dotCycle)?.text = currentHp + "T"
                view?.findViewById<TextView>(R.id.tv_hpPool_dotCycle)?.text = "矿池算力：$poolHp" + "T"

                joinDotWindow?.setJoinPrice(swcPrice, usdtPrice)
            }
        }
    }

    /**
     * Shows the server message if present, reloads dot info so level and HP reflect the join, then
     * closes the window.
     */
    override fun joinDotSuc(objects: BaseResponse<String>) {
        objects.msg?.run { Toast(this) }
        pre?.getDotInfo()
        joinDotWindow?.dismiss()
    }

    /**
     * Reloads dot info so the receive count and totals update after claiming.
     */
    override fun receiveDotSuc(objects: BaseResponse<String>) {
        objects.msg?.run { Toast(this) }
        pre?.getDotInfo()
    }

    override fun sendSmsSuc(objects: BaseResponse<String>) {
        objects.msg?.run { Toast(this) }
        joinDotWindow?.startTimeCounter()
    }

    private fun loadWalletRecord() {
        val req = WalletRecordReq().apply {
            coinId = mChosenCoinId
            page = this@CycleFragment.page.toString()
            rows = "20"
            category = mChosenCategory
        }

        pre?.getWalletRecord(req)
    }

    /**
     * Gets every String posted on the default EventBus on the main thread, but acts only on
     * "switch_to_wallet".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchToWallet(event: String) {
        if (event == "switch_to_wallet") {
            Log.i("Kiran", "   switch_to_wallet")
            mIsWallet = true
            switchWalletOrDot()
        }
    }

    /**
     * Pairs with the register call in initView, so events stop arriving once the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
