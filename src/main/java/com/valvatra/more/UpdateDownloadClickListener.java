package com.valvatra.more;

import android.content.DialogInterface;

/**
 * Download button of the update dialog. It keeps the parsed update info so the click can hand
 * apkInfo.b() to UpdateDialogCallback.a along with the menu activity.
 */
class UpdateDownloadClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateDialogCallback parentCallback;
    private final com.pgyersdk.f.a_2 apkInfo;

    UpdateDownloadClickListener(UpdateDialogCallback updatedialogcallback, com.pgyersdk.f.a_2 updateInfo) {
        parentCallback = updatedialogcallback;
        apkInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        UpdateDialogCallback.a(parentCallback.itemListener.activity, apkInfo.b());
    }
}
