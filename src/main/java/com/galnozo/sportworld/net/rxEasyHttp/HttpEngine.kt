/*
 * Builds the app's HTTP stack once per process: the global EasyHttp settings, and a custom request
 * object that turns service interfaces such as HomeService into clients. Reading instance
 * constructs the single HttpEngine, whose init fills both companion fields. createServices then
 * reads the custom request.
 */
package com.galnozo.sportworld.net.rxEasyHttp

import android.util.Log

import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.converter.SerializableDiskConverter
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpHeaders
import com.zhouyou.http.request.CustomRequest

import retrofit2.converter.gson.GsonConverterFactory

class HttpEngine {

    init {
        Log.e("1111", "ONE")
        init()
    }

    /**
     * Later calls leave already set fields alone, so the settings are applied once.
     */
    fun init() {
        if (easyHttp == null) {
            initEasyHttp()
        }
        if (sRetrofit == null) {
            initRetrofit()
        }
    }

    companion object {
        private var easyHttp: EasyHttp? = null

        private var sRetrofit: CustomRequest? = null
        /**
         * The holder is initialized on first read, so the first access constructs HttpEngine and
         * runs init.
         */
        val instance: HttpEngine
            get() = SingletonHolder.instance

        /***
         * 自定义okhttps请求
         */
        val customInstance: CustomRequest
            get() = sRetrofit ?: CustomHolder.customInstance
    }

    private object SingletonHolder {
        val instance = HttpEngine()
    }

    /**
     * Used only while sRetrofit is null and cached as a separate object, so customInstance can
     * return different objects before and after init.
     */
    private object CustomHolder {
        val customInstance =
            EasyHttp
                .custom()
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .sign(true)
                .timeStamp(true)
                .build()
    }

    fun initEasyHttp() {
        val headers = HttpHeaders()
        // Read timeout is 60000 ms, and write and connect timeouts are 6000 ms. Retries are capped
        // at 3 with a 500 ms delay, and the disk cache cap is 104857600 bytes.
        easyHttp = EasyHttp.getInstance()
            .setBaseUrl("https://app.service.example/web-service/")
            .debug("EasyHttp", true)
            .setReadTimeOut((1000 * 60).toLong())
            .setWriteTimeOut((1000 * 6).toLong())
            .setConnectTimeout((1000 * 6).toLong())
            .setRetryCount(3)
            .setRetryDelay(500)
            .setRetryIncreaseDelay(500)
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(-1)
            .setCacheDiskConverter(SerializableDiskConverter())
            .setCacheMaxSize((100 * 1024 * 1024).toLong())
            .setCacheVersion(1)
            .addCommonHeaders(headers)
            .addInterceptor {
                var request = it.request()
                var build = request.newBuilder()
                // Without a non-empty token the request is sent unchanged.
                if (!UserInfoManger.getInstance().token.isNullOrEmpty()) {
                    build.addHeader("Authorization", UserInfoManger.getInstance().token)
                }
                return@addInterceptor it.proceed(build.build())
            }
            .addInterceptor {
                var request = it.request()
                return@addInterceptor it.proceed(request)
            }
    }

    private fun initRetrofit() {
        sRetrofit = EasyHttp.custom()
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .sign(true)
            .timeStamp(true)
            .build()
    }

    /**
     * Throws if sRetrofit is still null, so instance must be read first.
     */
    fun <T> createServices(service: Class<T>): T {
        return sRetrofit!!.create(service)
    }
}
