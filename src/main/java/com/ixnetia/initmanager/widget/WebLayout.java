/*
 * Gives AgentWeb one WebView, created from the given Activity together with the layout.
 */
package com.ixnetia.initmanager.widget;

import android.app.Activity;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;

/** 持有游戏页面的 WebView */
public class WebLayout implements IWebLayout {
    private final WebView webView;

    public WebLayout(Activity activity) {
        webView = new WebView(activity);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
