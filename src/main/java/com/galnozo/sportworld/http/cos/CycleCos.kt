/*
 * Contract between a presenter and a view for dot and wallet data: each of the six Presenter
 * requests pairs with a View callback of the same name plus Suc, which receives the parsed
 * BaseResponse. Only success callbacks are declared here, so a view implementing this gets results
 * but no per-request error hook from this contract.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.DotInfoBean
import com.galnozo.sportworld.bean.WalletAmountBean
import com.galnozo.sportworld.bean.WalletRecordBean
import com.galnozo.sportworld.bean.WalletRecordHeadBean
import com.galnozo.sportworld.bean.req.JoinDotReq
import com.galnozo.sportworld.bean.req.WalletRecordReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class CycleCos {

    interface Presenter {
        fun getDotInfo()
        fun joinDot(req: JoinDotReq)
        fun getWalletAmount()
        fun getWalletRecordTitle()
        fun getWalletRecord(req: WalletRecordReq)
        fun receiveDot()
    }

    interface View : BaseView {
        fun getDotInfoSuc(objects: BaseResponse<DotInfoBean>)
        fun joinDotSuc(objects: BaseResponse<String>)
        fun getWalletAmountSuc(objects: BaseResponse<WalletAmountBean>)
        /**
         * Record titles arrive as a list, while the records themselves come back wrapped in one
         * WalletRecordBean shaped by the WalletRecordReq sent with getWalletRecord.
         */
        fun getWalletRecordTitleSuc(objects: BaseResponse<List<WalletRecordHeadBean>>)
        fun getWalletRecordSuc(objects: BaseResponse<WalletRecordBean>)
        fun receiveDotSuc(objects: BaseResponse<String>)
    }

}
