/*
 * Every call returns this same object, unlike AgentWeb, whose chain passes through separate
 * builder types; only the parent, clients and WebView are kept.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 替身（stand-in）：AgentWeb 无处可取。只有调用的成员；WebLayout 的 WebView 放进父布局 */
public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private WebView webView;

    public static AgentWeb with(Activity activity) {
        return new AgentWeb();
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.layoutParams = layoutParams;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        return this;
    }

    public AgentWeb setWebLayout(IWebLayout webLayout) {
        webView = webLayout.getWebView();
        return this;
    }

    /**
     * Does nothing here, unlike AgentWeb, which shows a progress indicator.
     */
    public AgentWeb useDefaultIndicator() { return this; }

    public AgentWeb setMainFrameErrorView(int layoutRes, int clickViewId) { return this; }

    public AgentWeb setSecurityType(SecurityType securityType) { return this; }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

    public AgentWeb interceptUnkownUrl() { return this; }

    public AgentWeb ready() { return this; }

    public AgentWeb createAgentWeb() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        parent.addView(webView, layoutParams);
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() { return this; }

    public WebView getWebView() { return webView; }

    public AgentWeb getJsInterfaceHolder() { return this; }

    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }
}
