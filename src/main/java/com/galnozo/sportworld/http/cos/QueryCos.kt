/*
 * Contract for record search: a QueryReq goes to searchRecord and the matching records reach the
 * view as a list of QueryResultBean.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseResponse
import com.galnozo.sportworld.bean.QueryResultBean
import com.galnozo.sportworld.bean.req.QueryReq
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class QueryCos {

    interface Presenter {
        fun searchRecord(req: QueryReq)
    }

    interface View : BaseView {
        fun searchRecordSuc(objects: BaseResponse<List<QueryResultBean>>)
    }

}
