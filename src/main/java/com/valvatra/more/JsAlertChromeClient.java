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
     * alert() calls; confirming the result lets the page's script go on.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

	final WebActivity activity;
}
