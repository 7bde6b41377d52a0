package com.valvatra.more;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

   

    WebPageClient(WebActivity webactivity) {
        activity = webactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        // 8 is View.GONE; the bar is hidden once loading ends.
        activity.progressBar.setVisibility(8);
        super.onPageFinished(webview, s);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
        // It is also hidden on a load error, so it never stays on screen.
        activity.progressBar.setVisibility(8);
        super.onReceivedError(webview, i, s, s1);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Links load inside this WebView; returning true stops WebView's default handling of the
        // URL.
        activity.webView.loadUrl(s);
        return true;
    }
    
    final WebActivity activity;

}
