// Stand-in for RxEasyHttp's CustomRequest: Retrofit services on the EasyHttp config, and call() for threads and retry.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomRequest {
    /** System property naming a local server ("http://127.0.0.1:port"); every request is sent there, path and query kept. */
    public static final String SERVER_PROPERTY = "easyhttp.server";
    private final List<Converter.Factory> converters = new ArrayList<>();
    private Retrofit retrofit;

    public CustomRequest addConverterFactory(Converter.Factory factory) { converters.add(factory); return this; }
    /**
     * sign and timeStamp ignore their flags, so no signature or timestamp parameters are added to
     * requests, unlike RxEasyHttp.
     */
    public CustomRequest sign(boolean sign) { return this; }
    public CustomRequest timeStamp(boolean timeStamp) { return this; }

    public CustomRequest build() {
        final EasyHttp c = EasyHttp.getInstance();
        OkHttpClient.Builder ok = new OkHttpClient.Builder()
                .readTimeout(c.readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(c.writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(c.connectTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request r = chain.request();
                    String s = System.getProperty(SERVER_PROPERTY);
                    if (s != null && !s.isEmpty()) {
                        HttpUrl to = HttpUrl.get(s);
                        r = r.newBuilder().url(r.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
                    }
                    return chain.proceed(r);
                })
                .addInterceptor(chain -> {
                    Request.Builder b = chain.request().newBuilder();
                    for (Map.Entry<String, String> e : c.commonHeaders.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
                    return chain.proceed(b.build());
                });
        for (Interceptor i : c.interceptors) ok.addInterceptor(i);
        if (c.logging != null) ok.addInterceptor(c.logging);
        Retrofit.Builder rb = new Retrofit.Builder().baseUrl(c.baseUrl).client(ok.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (converters.isEmpty()) converters.add(GsonConverterFactory.create());
        for (Converter.Factory f : converters) rb.addConverterFactory(f);
        retrofit = rb.build();
        return this;
    }

    public <T> T create(Class<T> service) { return retrofit.create(service); }

    public <T> Observable<T> call(Observable<T> observable) {
        final EasyHttp c = EasyHttp.getInstance();
        return observable.subscribeOn(Schedulers.io())
                .retryWhen(errors -> {
                    final int[] n = {0};
                    return errors.flatMap(t -> n[0] < c.retryCount && (t instanceof ConnectException
                            || t instanceof SocketTimeoutException || t instanceof UnknownHostException)
                            ? Observable.timer(c.retryDelay + (long) c.retryIncreaseDelay * n[0]++, TimeUnit.MILLISECONDS)
                            : Observable.<Long>error(t));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
