package com.fensazo.qsy.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's own requests to its account service: form POSTs whose JSON answer is parsed into the
 * callback's type. Callbacks run on the main thread. When the system property api.base is set it
 * replaces the scheme and host of the url (the path is kept).
 */
public class HttpUtilsNew {
    private static HttpUtilsNew instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtilsNew getInstance() {
        if (instance == null) {
            instance = new HttpUtilsNew();
        }
        return instance;
    }

    /**
     * The answer is parsed into the type argument the callback's class gives to BaseCallback.
     * The last argument (the callers pass "") is not used.
     */
    public void post(String url, Map<String, String> params, BaseCallback callback, String tag) {
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String base = System.getProperty("api.base");
        if (base != null) {
            url = base + HttpUrl.get(url).encodedPath();
        }
        FormBody.Builder body = new FormBody.Builder();
        params.forEach(body::add);
        Request request = new Request.Builder().url(url).post(body.build()).build();
        callback.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Runnable answer;
                if (response.isSuccessful()) {
                    try {
                        Object result = new Gson().fromJson(json, type);
                        answer = () -> callback.onSuccess(response, result);
                    } catch (RuntimeException e) {
                        answer = () -> callback.onError(response, response.code(), e);
                    }
                } else {
                    answer = () -> callback.onError(response, response.code(), null);
                }
                mainHandler.post(answer);
            }
        });
    }
}
