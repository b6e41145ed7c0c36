// Stands in for the AgentWeb library over Android's own WebView (only what H5Activity calls).
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
