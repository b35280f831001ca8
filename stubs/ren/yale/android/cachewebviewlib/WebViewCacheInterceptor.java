// Working replacement of the web-view resource cache library (not served): serves a web view's
// GET requests through OkHttp's disk cache, which follows the answers' HTTP cache headers.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCacheInterceptor {

    private final OkHttpClient client;

    WebViewCacheInterceptor(Builder builder) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(builder.cachePath, builder.cacheSize))
                .connectTimeout(builder.connectTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeoutSecond, TimeUnit.SECONDS)
                .build();
    }

    /** The answer to a GET http(s) request, from the cache or the network; null leaves it to the web view. */
    WebResourceResponse interceptRequest(WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        if (!"GET".equalsIgnoreCase(request.getMethod()) || !("http".equals(scheme) || "https".equals(scheme))) {
            return null;
        }
        Request.Builder get = new Request.Builder().url(request.getUrl().toString());
        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
            get.header(header.getKey(), header.getValue());
        }
        Response response = null;
        try {
            response = client.newCall(get.build()).execute();
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            MediaType type = response.body().contentType();
            String mimeType = type == null ? "text/plain" : type.type() + "/" + type.subtype();
            String encoding = type == null || type.charset() == null ? null : type.charset().name();
            String reason = response.message().isEmpty() ? "OK" : response.message();
            return new WebResourceResponse(mimeType, encoding, response.code(), reason, headers,
                    response.body().byteStream());
        } catch (Exception e) {
            if (response != null) {
                response.close();
            }
            return null;
        }
    }

    public static class Builder {
        private File cachePath;
        private long cacheSize;
        private long connectTimeoutSecond;
        private long readTimeoutSecond;

        public Builder(Context context) {
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        /** NORMAL, the only type, is what OkHttp's cache does. */
        public Builder setCacheType(CacheType cacheType) {
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }
    }
}
