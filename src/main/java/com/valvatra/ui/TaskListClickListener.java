/*
 * Dismisses its dialog, opens TaskListActivity and replaces the default transition with the slide
 * animations. overridePendingTransition directly follows startActivity so that it applies to this
 * launch.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valvatra.R;
import com.valvatra.task.TaskListActivity;

class TaskListClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    
    TaskListClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, TaskListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }
}
