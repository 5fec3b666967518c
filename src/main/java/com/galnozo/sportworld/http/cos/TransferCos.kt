/*
 * Contract for transfers: prTransfer takes a coin id and returns a PreTransferBean, while transfer
 * and the SMS send both take a TransferReq and return strings.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.PreTransferBean
import com.galnozo.sportworld.bean.req.CoinIdReq
import com.galnozo.sportworld.bean.req.TransferReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class TransferCos {

    interface Presenter {
        fun prTransfer(req: CoinIdReq)
        fun transfer(req: TransferReq)
        /**
         * Takes the full TransferReq, the same type transfer uses, rather than a MobileReq as the
         * other SMS sends do.
         */
        fun sendTransferSms(req: TransferReq)
    }

    interface View : BaseView {
        fun prTransferSuc(objects: BaseResponse<PreTransferBean>)
        fun transferSuc(objects: BaseResponse<String>)
        fun sendTransferSmsSuc(objects: BaseResponse<String>)
    }

}
