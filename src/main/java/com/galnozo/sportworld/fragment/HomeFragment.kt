/*
 * Chains two lookups through HomePre. initData reverse-geocodes the last known location.
 * getCitySuc shows the city and requests its weather, and getWeatherSuc shows that weather. Each
 * step returns early on missing data, so one gap leaves the later text fields as they were.
 */
package com.galnozo.sportworld.fragment

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.sportworld.R
import com.galnozo.sportworld.adapter.HomeRankAdapter
import com.galnozo.sportworld.base.BaseFragment
import com.galnozo.sportworld.bean.BaseGDResponse
import com.galnozo.sportworld.bean.BaseJuheResponse
import com.galnozo.sportworld.bean.GDCityBean
import com.galnozo.sportworld.bean.WeatherBean
import com.galnozo.sportworld.http.cos.HomeCos
import com.galnozo.sportworld.http.pre.HomePre
import java.util.Locale

/**
 * Home tab: the city of the last known location, its weather, and the rank list.
 */
class HomeFragment : BaseFragment(), HomeCos.View {
    private var pre: HomePre? = null

    override fun setView(): Int = R.layout.fragment_home

    override fun initView() {
        // pre stays null when there is no activity, and every later pre?. call is then skipped.
        pre = activity?.let { HomePre(it, this) }
        inflate?.findViewById<RecyclerView>(R.id.rv_rank_home)?.let {
            it.layoutManager = LinearLayoutManager(activity)
            // No service serves ranks; the rows draw their rank number from the position.
            it.adapter = HomeRankAdapter(arrayListOf("1", "2", "3"))
        }
    }

    override fun initData() {
        // Without a known location, or without location permission, nothing is requested.
        val location = lastLocation() ?: return
        val map = HashMap<String, String>()
        map["key"] = getString(R.string.gd_key)
        // Longitude comes first, with six decimals and Locale.US so that a comma-decimal locale
        // cannot break the separator, e.g. "116.397128,39.916527".
        map["location"] = String.format(Locale.US, "%.6f,%.6f", location.longitude, location.latitude)
        pre?.getCity(map)
    }

    private fun lastLocation(): Location? {
        val lm = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // GPS is tried first, then the network provider; the SecurityException case covers a
            // missing location permission.
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
    }

    override fun getCitySuc(objects: BaseGDResponse<GDCityBean>) {
        val part = objects.regeocode?.addressComponent ?: return
        // An empty city falls back to province, so both the label and the weather query use the
        // province name.
        val city = if (part.city.isEmpty()) part.province else part.city
        inflate?.findViewById<TextView>(R.id.tv_city_home)?.text = city
        val map = HashMap<String, String>()
        map["cityname"] = city
        map["key"] = getString(R.string.juhe_key)
        pre?.getWeather(map)
    }

    override fun getWeatherSuc(objects: BaseJuheResponse<WeatherBean>) {
        val weather = objects.result ?: return
        val today = weather.today ?: return
        // The current temperature is optional; a missing sk or temp only drops the suffix.
        val temp = weather.sk?.temp
        inflate?.findViewById<TextView>(R.id.tv_weather_home)?.text =
            "${today.weather} ${today.temperature}" + if (temp.isNullOrEmpty()) "" else "  $temp℃"
    }
}
