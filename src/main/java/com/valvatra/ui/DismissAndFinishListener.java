/*
 * Click handler that dismisses the dialog first and then finishes the activity, so the dialog is
 * dismissed before its activity goes away.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    
    DismissAndFinishListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
