/*
 * Builds one shared OkHttp client and Retrofit instance and hands out API proxies from it. init
 * assembles the client, and getRetrofit runs init(null) itself if nothing was built yet, so
 * init(context) must be called first to get the Chuck interceptor. Every request passes through
 * headerInterceptor, which copies the static headers map, filled by addHeader and removeHeader,
 * onto the request.
 */
package com.zenvania.data;

import android.content.Context;

import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.framework.common.APPInfo;
import com.framework.common.VLog;
import com.framework.common.http.MyHttpLoggingInterceptor;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求
 */
public class ApiClient {
    public static ApiClient instance;
    /**
     * Static so the interceptor can read it; it stays null until getInstance runs the constructor,
     * which installs a synchronized map.
     */
    public static Map<String, String> headers = null;
    private volatile OkHttpClient httpClient = null;

    private Retrofit retrofit;

    private ApiClient() {
        headers = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * The outer test skips locking once the instance exists; the inner test under the class lock
     * stops two threads from both constructing one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static ApiService getApiService() {
        return getInstance().getRetrofit().create(ApiService.class);
    }

    public static CommonApi getChatService(){
        return getInstance().getRetrofit().create(CommonApi.class);
    }

    public void init(Context context) {
        MyHttpLoggingInterceptor logging = new MyHttpLoggingInterceptor();
        logging.setLevel(MyHttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so Chuck records each request after the
        // shared headers are applied, while the network logger sees the request as sent on the
        // wire.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(logging);

        if (context != null) {
            ChuckInterceptor chuckInterceptor = new ChuckInterceptor(context);
            chuckInterceptor.showNotification(true);
            builder.addInterceptor(chuckInterceptor);
        }
        httpClient = builder
                .build();
        // The base URL comes from the api.base.url system property, or a built-in default when
        // that property is unset.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty("api.base.url", "http://mobile.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder originalRequest = chain.request().newBuilder();
            if (APPInfo.isDebug)
                VLog.v("准备添加head:" + headers);
            // Iterating a synchronized map requires holding its lock, otherwise a concurrent
            // addHeader or removeHeader could break the loop.
            synchronized (headers) {
                for (String key : headers.keySet()) {
                    if (null == key) continue;
                    String value = headers.get(key);
                    if (null == value) continue;
                    if (APPInfo.isDebug)
                        VLog.v("添加 head: " + key + "  " + value);
                    // addHeader appends, so a header name the request already carries is sent
                    // twice rather than replaced.
                    originalRequest.addHeader(key, value);
                }
            }
            Request request = originalRequest.build();
            return chain.proceed(request);
        }
    };

    public void removeHeader(String key) {
        headers.remove(key);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Retrofit getRetrofit() {
        if (retrofit == null)
            init(null);
        return retrofit;
    }
}
