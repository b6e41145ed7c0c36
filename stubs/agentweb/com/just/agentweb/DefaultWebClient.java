// Stands in for the AgentWeb library over Android's own WebView (only what H5Activity calls).
package com.just.agentweb;

public class DefaultWebClient {

    /**
     * How links to other apps are opened; accepted, not acted on.
     */
    public enum OpenOtherPageWays {
        ASK
    }
}
