/*
 * Contract for the home screen's city and weather lookups, which take raw string maps as
 * parameters instead of request beans. Their results use BaseGDResponse and BaseJuheResponse
 * rather than BaseResponse, so they carry a different response envelope from the other contracts.
 */
package com.galnozo.sportworld.http.cos

import com.galnozo.sportworld.bean.BaseGDResponse
import com.galnozo.sportworld.bean.BaseJuheResponse
import com.galnozo.sportworld.bean.GDCityBean
import com.galnozo.sportworld.bean.WeatherBean
import com.galnozo.sportworld.net.rxEasyHttp.BaseView

class HomeCos {

    interface Presenter {
        fun getCity(map: HashMap<String, String>)
        fun getWeather(map: HashMap<String, String>)
    }

    interface View : BaseView {
        fun getCitySuc(objects: BaseGDResponse<GDCityBean>)
        fun getWeatherSuc(objects: BaseJuheResponse<WeatherBean>)
    }

}
