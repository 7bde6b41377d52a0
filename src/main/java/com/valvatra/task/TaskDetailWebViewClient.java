/*
 * Web page callbacks for the task detail screen that take down its loading indicators once a page
 * finishes or fails.
 */
package com.valvatra.task;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskDetailWebViewClient extends WebViewClient {
    final TaskDetailActivity activity;

    TaskDetailWebViewClient(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The overlay animation is stopped only while the overlay is shown, but the swipe refresh
        // spinner is cleared on every finished page.
        if (activity.loadingView.isShown()) {
            activity.loadingAnimation.stop();
            activity.loadingView.setVisibility(View.GONE);
        }
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        activity.progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
