/*
 * Runs one JSON POST per post() call on a new background thread and delivers the reply on the main
 * thread. The reply must be an object with code and msg. On code "200", Gson decodes its data into
 * T. T is read by reflection from the subclass's generic superclass, so callers must subclass
 * anonymously with a concrete type argument.
 */
package com.game.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 后台线程 POST 出 JSON，读回 {"code","msg","data"}，在主线程回调：
 * code 200 时 onDataSuccess(data)，否则 onFailure(code, msg)
 */
public abstract class HttpCallbackDecode<T> {
    private final String url;
    private final String jsonParam;
    /**
     * Set from the reply just before either callback runs, so onDataSuccess can read the server's
     * message.
     */
    protected String msg;

    /**
     * context is not kept.
     */
    public HttpCallbackDecode(Context context, String url, String jsonParam) {
        this.url = url;
        this.jsonParam = jsonParam;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
        LogUtil.log("HttpCallbackDecode", url + " 失败 code=" + code + " msg=" + msg);
    }

    public void post() {
        new Thread() {
            @Override
            public void run() {
                JsonObject result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(jsonParam.getBytes(StandardCharsets.UTF_8));
                    result = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
                } catch (Exception e) {
                    // Any exception while connecting, writing or reading, including an HTTP error
                    // status, becomes code -1 with a network-error msg.
                    result = new Gson().fromJson("{code:-1,msg:'网络错误'}", JsonObject.class);
                }
                final JsonObject answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Both values are read as strings, so a numeric 200 becomes "200".
                        msg = answer.get("msg").getAsString();
                        String code = answer.get("code").getAsString();
                        if (code.equals("200")) {
                            // getActualTypeArguments()[0] is T only when HttpCallbackDecode<T> is
                            // the direct superclass, as in new
                            // HttpCallbackDecode<LogincallBack>(...) {}.
                            onDataSuccess(new Gson().<T>fromJson(answer.get("data"),
                                    ((ParameterizedType) HttpCallbackDecode.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
                        } else {
                            onFailure(code, msg);
                        }
                    }
                });
            }
        }.start();
    }
}
