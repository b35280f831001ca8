// Working replacement of the game SDK's HTTP client (not served): form POSTs with OkHttp, sent off
// the main thread; the adapter hears on the main thread a 2xx answer parsed as JSON, or the error.
package com.yx.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SDKHttpUtils {

    private static final SDKHttpUtils INSTANCE = new SDKHttpUtils();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SDKHttpUtils getInstance() {
        return INSTANCE;
    }

    public PostRequest post() {
        return new PostRequest();
    }

    public class PostRequest {
        private String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequest url(String url) {
            this.url = url;
            return this;
        }

        public PostRequest addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public PostRequest build() {
            return this;
        }

        public <T> void execute(CallBackAdapter<T> callback) {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.onError(-1, String.valueOf(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response answer = response) {
                        String body = answer.body().string();
                        if (!answer.isSuccessful()) {
                            mainHandler.post(() -> callback.onError(answer.code(), body));
                            return;
                        }
                        T data = new Gson().fromJson(body, callback.type);
                        mainHandler.post(() -> callback.onNext(data));
                    } catch (IOException | RuntimeException e) {
                        mainHandler.post(() -> callback.onError(response.code(), String.valueOf(e)));
                    }
                }
            });
        }
    }
}
