package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the GeetolSDK's HTTP client: form POSTs to the backend (the app's own requests
 * through post, the OSS parameters and the app data, which it keeps), the JSON answer parsed
 * into the callback's type, callbacks on the main thread. The system property api.base, when
 * set, takes the place of the scheme and host of every URL (the path is kept).
 */
public class HttpUtils {
    private static final String HOST = "http://api.example/app/";
    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    private static String url(String url) {
        String base = System.getProperty("api.base");
        return base == null ? url : base + url.replaceFirst("^https?://[^/]+", "");
    }

    public void getAliOss(BaseCallback callback) {
        post(HOST + "sys.alioss", Collections.emptyMap(), callback, (body, result) -> SpUtils.getInstance().putString(Utils.ALI_OSS, body));
    }

    public void postUpdate(BaseCallback callback) {
        post(HOST + "sys.update", Collections.emptyMap(), callback,
                (body, result) -> DataSaveUtils.getInstance().setUpdate((UpdateBean) result));
    }

    public void post(String url, Map<String, String> params, BaseCallback callback) {
        post(url, params, callback, (body, result) -> { });
    }

    private void post(String url, Map<String, String> params, BaseCallback callback, Keep keep) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        callback.onRequestBefore();
        Request request = new Request.Builder().url(url(url)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        handler.post(() -> callback.onError(response, response.code(), null));
                        return;
                    }
                    Object result = gson.fromJson(body, callback.mType);
                    keep.answer(body, result);
                    handler.post(() -> callback.onSuccess(response, result));
                } catch (Exception e) {
                    handler.post(() -> callback.onError(response, response.code(), e));
                }
            }
        });
    }

    /** What the SDK keeps of a successful answer: its body or what it was parsed into. */
    private interface Keep {
        void answer(String body, Object result);
    }
}
