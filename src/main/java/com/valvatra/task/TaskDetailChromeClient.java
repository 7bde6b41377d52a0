/*
 * Returning true from onConsoleMessage marks every console message from the task detail page as
 * handled, so none is passed on.
 */
package com.valvatra.task;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class TaskDetailChromeClient extends WebChromeClient {
    final TaskDetailActivity activity;

    TaskDetailChromeClient(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        return true;
    }
}
