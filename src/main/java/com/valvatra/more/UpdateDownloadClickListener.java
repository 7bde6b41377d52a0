package com.valvatra.more;

import android.content.DialogInterface;

import com.pgyersdk.javabean.AppBean;

/**
 * Download button of the update dialog. It keeps the parsed update info so the click can hand
 * apkInfo.getDownloadURL() to UpdateDialogCallback.startDownloadTask along with the menu
 * activity.
 */
class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogCallback parentCallback;
    private final AppBean apkInfo;

    UpdateDownloadClickListener(UpdateDialogCallback parentCallback, AppBean updateInfo) {
        this.parentCallback = parentCallback;
        apkInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateDialogCallback.startDownloadTask(parentCallback.itemListener.activity, apkInfo.getDownloadURL());
    }
}
