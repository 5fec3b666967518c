// Stand-in for RxEasyHttp's EasyHttp (com.zhouyou.http): the global config that CustomRequest builds from.
package com.zhouyou.http;

import android.util.Log;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.CustomRequest;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    public String baseUrl;
    public long readTimeOut = 60000, writeTimeOut = 60000, connectTimeout = 60000;
    public int retryCount, retryDelay, retryIncreaseDelay;
    public final HttpHeaders commonHeaders = new HttpHeaders();
    public final List<Interceptor> interceptors = new ArrayList<>();
    public HttpLoggingInterceptor logging;

    public static EasyHttp getInstance() { return INSTANCE; }

    public static CustomRequest custom() { return new CustomRequest(); }

    public EasyHttp setBaseUrl(String url) { baseUrl = url; return this; }

    public EasyHttp debug(final String tag, boolean isPrintException) {
        logging = new HttpLoggingInterceptor(m -> Log.d(tag, m));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return this;
    }

    public EasyHttp setReadTimeOut(long ms) { readTimeOut = ms; return this; }
    public EasyHttp setWriteTimeOut(long ms) { writeTimeOut = ms; return this; }
    public EasyHttp setConnectTimeout(long ms) { connectTimeout = ms; return this; }
    public EasyHttp setRetryCount(int n) { retryCount = n; return this; }
    public EasyHttp setRetryDelay(int ms) { retryDelay = ms; return this; }
    public EasyHttp setRetryIncreaseDelay(int ms) { retryIncreaseDelay = ms; return this; }
    /**
     * The five cache setters ignore their arguments, so nothing is cached, unlike RxEasyHttp,
     * which applies them to its disk cache.
     */
    public EasyHttp setCacheMode(CacheMode mode) { return this; }
    public EasyHttp setCacheTime(long time) { return this; }
    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) { return this; }
    public EasyHttp setCacheMaxSize(long size) { return this; }
    public EasyHttp setCacheVersion(int version) { return this; }
    public EasyHttp addCommonHeaders(HttpHeaders headers) { commonHeaders.headersMap.putAll(headers.headersMap); return this; }
    public EasyHttp addInterceptor(Interceptor interceptor) { interceptors.add(interceptor); return this; }
}
