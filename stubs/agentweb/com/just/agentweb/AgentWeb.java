// Stands in for the AgentWeb library over Android's own WebView (only what H5Activity calls).
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Builder and handle in one: with() ... go(url) return this same object.
 */
public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    public Activity activity;
    public WebView webView;
    public WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static AgentWeb with(Activity activity) {
        AgentWeb agentWeb = new AgentWeb();
        agentWeb.activity = activity;
        return agentWeb;
    }

    /**
     * Creates the WebView (JavaScript on) and adds it to the parent.
     */
    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        parent.addView(webView, params);
        return this;
    }

    public AgentWeb useDefaultIndicator() {
        return this;
    }

    public AgentWeb setSecurityType(SecurityType securityType) {
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
        return this;
    }

    public AgentWeb createAgentWeb() {
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    /**
     * Loads the url.
     */
    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /**
     * Back key: goes back in the web history when it can.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Passes the activity's pause/resume/destroy to the WebView.
     */
    public class WebLifeCycle {

        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }
}
