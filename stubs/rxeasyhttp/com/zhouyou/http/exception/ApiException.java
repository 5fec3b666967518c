// Stand-in for RxEasyHttp's ApiException: any failure as a code and a message.
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import retrofit2.HttpException;

public class ApiException extends Exception {
    public static final int UNKNOWN = 1000, PARSE_ERROR = 1001, NETWORK_ERROR = 1002, TIMEOUT_ERROR = 1006;
    private final int code;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() { return code; }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof HttpException) return new ApiException(e, ((HttpException) e).code(), "网络错误 " + e.getMessage());
        if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof org.json.JSONException)
            return new ApiException(e, PARSE_ERROR, "解析错误");
        if (e instanceof SocketTimeoutException) return new ApiException(e, TIMEOUT_ERROR, "连接超时");
        if (e instanceof ConnectException || e instanceof UnknownHostException) return new ApiException(e, NETWORK_ERROR, "网络连接失败");
        if (e instanceof IOException) return new ApiException(e, NETWORK_ERROR, "网络错误");
        return new ApiException(e, UNKNOWN, e.getMessage() == null ? "未知错误" : e.getMessage());
    }
}
