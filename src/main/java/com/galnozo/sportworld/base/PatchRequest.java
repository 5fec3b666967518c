package com.galnozo.sportworld.base;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Turns a request's params into a JSON body (Java, so callers may say getRequestBody() or requestBody). */
public class PatchRequest {
    private final MapParamsRequest req;

    public PatchRequest(MapParamsRequest req) {
        this.req = req;
    }

    public RequestBody getRequestBody() {
        // putParams runs on every call, so the body always carries the fields' current values.
        req.putParams();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(req.getParams()));
    }
}
