/*
 * Process-wide HTTP client that builds OkHttp requests for GET with query parameters, form and
 * JSON POST, JSON PUT, DELETE and multipart uploads, then passes each to excute. excute runs start
 * on a single-thread pool, where the call blocks, the raw reply is stored in an HttpBean and the
 * body is parsed with Gson when the callback declares a type. The callback's callBack then runs on
 * the Android main thread. self() must have created the instance before the static helpers that
 * use gson are called.
 */
package com.framework.common.http;

import com.framework.common.VLog;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * http请求
 */
public class HttpAsyncHelper {
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse(
            "text/x-markdown; charset=utf-8");
    /**
     * Pool size; with one thread, requests run one at a time in submission order, so a slow call
     * delays every later one, including work passed to run.
     */
    private static int httpThreadCount = 1;
    /**
     * Names threads "HttpThread #1", "#2" and so on, and sets their priority one step below normal
     * so they compete less with the main thread.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpThread #" +
                    threadCounter.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    };
    /**
     * Set only in the constructor, so the static getResult relies on self() having been called
     * first.
     */
    private static Gson gson;
    /**
     * volatile so the double-checked locking in self() never publishes a partly built instance.
     */
    private static volatile HttpAsyncHelper instanse;
    private volatile OkHttpClient client = null;
    public final MediaType TYEP_HEAD_JSON = MediaType.parse(
            "application/json; charset=utf-8");
    private Executor threadPoolExecutor = Executors.newFixedThreadPool(
            httpThreadCount, sThreadFactory);

    private HttpAsyncHelper() {
        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static HttpAsyncHelper self() {
        if (instanse == null) {
            synchronized (HttpAsyncHelper.class) {
                if (instanse == null) {
                    instanse = new HttpAsyncHelper();
                }
            }
        }
        return instanse;
    }



    public void postFileHttpData(final String url,
                                 Map<Object, Object> params,
                                 final File file,
                                 final HttpCallBack httpCallBack) {
        VLog.log("post file url :" + url);
        MultipartBody.Builder mbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Each extra field becomes a text part via toString, so keys and values must be non-null.
        if (params != null) {
            for (Object key : params.keySet()) {
                mbody.addFormDataPart(key.toString(), params.get(key).toString());
            }
        }
        /**
         *
         * filename  上传到服务器的文件名称
         */
        mbody.addFormDataPart("file", file.getName(),
                RequestBody.create(null, file));

        MultipartBody body = mbody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        excute(request, httpCallBack);
    }

    /**
     * Runs on the pool thread and blocks until the reply is read. The callback sees setHttpBean,
     * httpFinish and, when parsing applies, setResult, all on this thread; callBack follows later
     * on the main thread.
     */
    private HttpBean start(Request request, HttpCallBack back) {
        Response response = null;
        String rs = null;
        try {
            response = client.newCall(request).execute();
            // A failed status still yields its body, decoded with the platform default charset, so
            // an error payload can be parsed; e.g. a 404 with body {"errorCode":"404"} gives code
            // 404 and that text.
            if (response.isSuccessful()) {
                rs = response.body().string();
            } else {
                byte[] bytes = response.body().bytes();
                rs = new String(bytes);
            }
        } catch (Exception e) {
            // rs stays null, the bean keeps its network error code
        }

        HttpBean bean = new HttpBean();
        // The status is copied only when a body was read; if execute or the body read throws, code
        // stays -1 and isNetError() reports a network failure.
        if (rs != null) {
            bean.code = response.code();
        }
        bean.rs = rs;
        VLog.v("请求结束:" + bean.code);
        VLog.v(rs);
        back.setHttpBean(bean);
        back.httpFinish();
        // Parsing is skipped for network failures and when getType() returns null; a body that
        // does not match the type stores a null result.
        if (rs != null && (back.getType() != null)) {
            VLog.v("json解析");
            back.setResult(getResult(rs, back.getType()));
        } else {
            VLog.v("不进行json解析");
        }
        return bean;
    }

    public void deleteHttpData(String path, Map<Object, Object> map, Map<Object, Object> head,
            HttpCallBack httpCallBack) {
        // Sends a DELETE with no request body; headers are added only when given.
        Request.Builder builder = new Request.Builder()
                .url(path)
                .delete();
        VLog.v("url:" + path);
        if (head != null) {
            addHeader(builder, head);
        }
        Request request = builder.build();
        excute(request, httpCallBack);
    }

    /**
     * subscribeOn moves start to the shared pool and observeOn delivers onNext on the main thread,
     * so callBack runs after the bean and parsed result are already stored on the callback.
     */
    public void excute(final Request request, final HttpCallBack back) {
        rx.Observable<HttpBean> observable = rx.Observable.create(new rx.Observable.OnSubscribe<HttpBean>() {
            @Override
            public void call(Subscriber<? super HttpBean> subscriber) {
                HttpBean bean = start(request, back);
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.from(threadPoolExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // If start throws, RxJava routes the exception here, where it is dropped, so
                    // callBack is not called for that request.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBean bean) {
                        handleBean(bean);
                    }

                    /**
                     * 提交到主线程处理
                     */
                    private void handleBean(HttpBean bean) {
                        // callBack takes no arguments; implementations read the reply through
                        // getHttpBean and getResult.
                        back.callBack();
                    }
                });
    }

    public void getHttpData(String url, Map<Object, Object> map, Map<Object, Object> headers,
            HttpCallBack httpCallBack) {
        VLog.v("get:" + url);
        VLog.v("get参数：" + map);
        String finalUrl = appendParams(url, map);
        Request.Builder builder = new Request.Builder().url(finalUrl);
        if (headers != null) {
            VLog.v("header size:" + headers.size());
            addHeader(builder, headers);
        } else {
            VLog.v("header is null");
        }

        Request request = builder.build();
        excute(request, httpCallBack);
    }

    public Executor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    /**
     * Sends map as an application/x-www-form-urlencoded body; a null or empty map gives an empty
     * form.
     */
    public void postFormHttpData(String path, Map<Object, Object> map, Map<Object, Object> headers,
            HttpCallBack httpCallBack) {
        VLog.v("发送请求:" + path);
        MediaType TYEP_HEAD_JSON;
        TYEP_HEAD_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body;
        FormBody.Builder formBuilder = new FormBody.Builder();
        appendPostParams(formBuilder, map);
        body = formBuilder.build();

        Request.Builder builder = new Request.Builder()
                .url(path)
                .post(body);
        if (headers != null) {
            addHeader(builder, headers);
        }
        Request request = builder.build();
        excute(request, httpCallBack);
    }

    public void postbodyHttpData(String url, int function, final Map<Object, Object> header, String body,
            HttpCallBack httpCallBack) {
        VLog.v("请求: " + url);
        RequestBody requestBody;
        // The JSON text is sent as given, with content type application/json and UTF-8 encoding.
        requestBody = RequestBody.create(TYEP_HEAD_JSON, body);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        if (header != null) {
            addHeader(builder, header);
        }
        Request request = builder.build();
        excute(request, httpCallBack);
    }



    public void postbodyHttpData(String url, Map<Object, Object> header, String body,
            HttpCallBack httpCallBack) {
        postbodyHttpData(url, 0, header, body, httpCallBack);
    }


    public void putHttpData(String url, String body, Map<Object, Object> header,
            HttpCallBack httpCallBack) {
        VLog.v("请求: " + url);
        RequestBody requestBody;
        requestBody = RequestBody.create(TYEP_HEAD_JSON, body);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .put(requestBody);
        if (header != null) {
            addHeader(builder, header);
        }
        Request request = builder.build();
        excute(request, httpCallBack);
    }

    private String appendParams(String url, Map<Object, Object> map) {
        StringBuilder builder = new StringBuilder();
        String path = url;
        builder.append(path + "?");
        if (map != null && !map.isEmpty()) {
            for (Object key : map.keySet()) {
                if (map.get(key) instanceof Integer) {
                    builder.append(encodeParam(key)).append("=").append(encodeParam(map.get(key))).append("&");
                } else if (map.get(key) instanceof Double) {
                    builder.append(encodeParam(key)).append("=").append(encodeParam(map.get(key))).append("&");
                } else if (map.get(key) instanceof Long) {
                    builder.append(encodeParam(key)).append("=").append(encodeParam(map.get(key))).append("&");
                } else if (map.get(key) instanceof String) {
                    builder.append(encodeParam(key)).append("=").append(encodeParam(map.get(key))).append("&");
                } else {
                    // Any other value, such as a list or Boolean, is serialized to JSON first;
                    // [1,2] becomes %5B1%2C2%5D, and a null value becomes the text null.
                    builder.append(encodeParam(key)).append("=").append(encodeParam(gson.toJson(map.get(key)))).append("&");
                }
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Form-URL-encodes the text of value in UTF-8, turning spaces into + and reserved characters
     * into %XX; a null value becomes "null".
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Uses addHeader, so a name given twice keeps both values; a null value throws from toString.
     */
    private Request.Builder addHeader(Request.Builder builder, Map<Object, Object> head) {
        for (Object key : head.keySet()) {
            VLog.v("添加heand", key, head.get(key));
            builder.addHeader(key.toString(), head.get(key).toString());
        }
        return builder;
    }

    /**
     * Same value rules as appendParams, but FormBody does its own encoding, so encodeParam is not
     * called; a null value is sent as the text null.
     */
    private FormBody.Builder appendPostParams(FormBody.Builder builder, Map<Object, Object> map) {
        if (map != null && !map.isEmpty()) {
            for (Object key : map.keySet()) {
                if (map.get(key) instanceof Integer) {
                    builder.add(key.toString(), map.get(key).toString());
                } else if (map.get(key) instanceof Double) {
                    builder.add(key.toString(), map.get(key).toString());
                } else if (map.get(key) instanceof Long) {
                    builder.add(key.toString(), map.get(key).toString());
                } else if (map.get(key) instanceof String) {
                    builder.add(key.toString(), map.get(key).toString());
                } else {
                    builder.add(key.toString(), gson.toJson(map.get(key)));
                }
            }
        }
        return builder;
    }

    /**
     * Same rule as BaseBean.getResult: null for null, empty or untyped input, and null with a log
     * line on parse failure.
     */
    public static <T> T getResult(String rs, Type type) {
        if (rs == null || rs.isEmpty() || type == null) {
            return null;
        }
        T t = null;
        try {
            t = gson.fromJson(rs, type);
        } catch (Exception e) {
            VLog.v("解析失败:" + e.toString());
        }
        return t;
    }

    /**
     * Queued behind any pending requests on the same thread.
     */
    public void run(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    public void uploadImage(String url, File file, final HttpCallBack httpCallBack) {
        // Sent as a part named "file" with content type image/jpg and a name made from the current
        // time in milliseconds plus ".jpg", whatever the local file is called.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", System.currentTimeMillis() + ".jpg", image)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        excute(request, httpCallBack);
    }
}
