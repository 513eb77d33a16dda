package com.just.agentweb;

import android.webkit.WebView;

/** 替身（stand-in）：AgentWeb 的页面布局接口 */
public interface IWebLayout {
    WebView getWebView();
}
