/*
 * Fetches the city and the weather for a home screen. Each method passes its parameter map
 * unchanged to a service call, sends it through HttpEngine and hands the decoded response to the
 * view. getCity decodes with GDSub into BaseGDResponse, and getWeather decodes with JuHeSub into
 * BaseJuheResponse, so each call pairs its own subscriber with its own response wrapper. Errors
 * from either call are shown as a toast.
 */
package com.galnozo.sportworld.http.pre

import android.app.Activity

import com.galnozo.sportworld.bean.BaseGDResponse
import com.galnozo.sportworld.bean.BaseJuheResponse
import com.galnozo.sportworld.bean.GDCityBean
import com.galnozo.sportworld.bean.WeatherBean
import com.galnozo.sportworld.http.cos.HomeCos
import com.galnozo.sportworld.net.rxEasyHttp.GDSub
import com.galnozo.sportworld.net.rxEasyHttp.JuHeSub
import com.galnozo.sportworld.net.rxEasyHttp.PresenterWrapper
import com.galnozo.sportworld.net.rxEasyHttp.HttpEngine
import com.galnozo.sportworld.utils.Tools
import com.zhouyou.http.exception.ApiException

class HomePre constructor(activity: Activity, v: HomeCos.View) : PresenterWrapper(activity), HomeCos.Presenter {

    private var v: HomeCos.View? = v
    private var activity: Activity? = activity

    override fun getCity(map: HashMap<String, String>) {
        // The local copy lets the null check hold for the subscriber; if the dialog or the
        // activity is null, nothing is requested.
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null) {
            if (activity != null) HttpEngine.customInstance.call(mServices!!.getCityName(map)).subscribe(object : GDSub<BaseGDResponse<GDCityBean>>(activity!!, null, mProgressDialog, true, true) {
                override fun onSuccess(response: BaseGDResponse<GDCityBean>) {
                    v!!.getCitySuc(response)
                }

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }
            })
        }
    }

    override fun getWeather(map: HashMap<String, String>) {
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null) {
            // Unlike getCity, this passes false as the fourth subscriber argument.
            if (activity != null) HttpEngine.customInstance.call(mServices!!.getWeather(map)).subscribe(object : JuHeSub<BaseJuheResponse<WeatherBean>>(activity!!, null, mProgressDialog, false, true) {
                override fun onSuccess(response: BaseJuheResponse<WeatherBean>) {
                    v!!.getWeatherSuc(response)
                }

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity, e!!.message)
                }
            })
        }
    }
}
