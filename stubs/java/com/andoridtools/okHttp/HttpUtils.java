// Replacement of the app's private utility library com.andoridtools: HTTP on OkHttp 3.
// GET with a query string, POST of a url-encoded form, multipart upload of files. One client with a
// cookie jar kept in the application's SharedPreferences (the server's session is a cookie).
// HttpCallback is called on the main thread; postFileImages' okhttp3.Callback on OkHttp's thread.
// A null parameter value is sent as an empty string.
package com.andoridtools.okHttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    /** Name of every file part of postFileImages, sent in the order of the list. */
    static final String FILE_PART = "file";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .cookieJar(new PersistentCookieJar())
            .build();

    private static volatile Context lastContext;

    public static void getWithNullParams(String url, HttpCallback callback) {
        getWithParams(url, null, callback);
    }

    public static void getWithParams(String url, HashMap<String, String> params, HttpCallback callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            deliverError(null, new IllegalArgumentException("bad url: " + url), callback);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(builder.build()), callback);
    }

    public static void postWithNullParams(String url, HttpCallback callback) {
        postWithParams(url, null, callback);
    }

    public static void postWithParams(String url, HashMap<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            deliverError(null, new IllegalArgumentException("bad url: " + url), callback);
            return;
        }
        enqueue(new Request.Builder().url(parsed).post(form.build()), callback);
    }

    /**
     * Multipart POST with one part named "file" per file, in list order. With no file the body is an
     * empty form (OkHttp builds no multipart body without a part).
     */
    public static void postFileImages(Context context, String url, ArrayList<File> files, Callback callback) {
        if (context != null) {
            lastContext = context.getApplicationContext();
        }
        RequestBody body;
        if (files == null || files.isEmpty()) {
            body = new FormBody.Builder().build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(FILE_PART, file.getName(), RequestBody.create(mediaType, file));
            }
            body = multipart.build();
        }
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * The running Application, for the cookie jar's preferences. No caller initialises HttpUtils, so
     * it is read from android.app.ActivityThread.currentApplication() (by reflection: a hidden API,
     * set on devices and under Robolectric, and per test a new one), else the last Context handed
     * to postFileImages.
     */
    static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception ignored) {
            // fall through to the context seen last
        }
        if (lastContext == null) {
            throw new IllegalStateException("HttpUtils: no application context");
        }
        return lastContext;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static void enqueue(Request.Builder request, final HttpCallback callback) {
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    deliverError(call, e, callback);
                    return;
                }
                if (!response.isSuccessful()) {
                    deliverError(call, new IOException("HTTP " + response.code() + " " + call.request().url()), callback);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body, 0);
                    }
                });
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final HttpCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
