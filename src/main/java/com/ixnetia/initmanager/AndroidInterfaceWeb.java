/*
 * Exposes goPay and goLogin to page JavaScript and forwards each string unchanged to the callback.
 * JavaScript interface methods run on a WebView background thread, so each call is reposted to the
 * Activity's UI thread.
 */
package com.ixnetia.initmanager;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/** 网页调用的 JS 接口，在 UI 线程交给回调 */
public class AndroidInterfaceWeb {
    private final Activity activity;
    private final WebJsInterfaceCallback callback;

    public AndroidInterfaceWeb(AgentWeb agentWeb, Activity activity, WebJsInterfaceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void goPay(final String order) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.goPay(order);
            }
        });
    }

    @JavascriptInterface
    public void goLogin(final String list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.goLogin(list);
            }
        });
    }

    /**
     * Receives the page's strings exactly as sent, and its methods run on the UI thread.
     */
    public interface WebJsInterfaceCallback {
        void goPay(String order);

        void goLogin(String list);
    }
}
