package com.valvatra.more;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsAlertChromeClient extends WebChromeClient {

	

    JsAlertChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true tells WebView the alert was handled, so no dialog appears for a page's
     * alert() calls.
     */
    @Override
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        return true;
    }

	final WebActivity activity;
}
