/*
 * Opens TaskDetailActivity for the clicked task and passes its key, link, reward and icon as
 * intent extras.
 */
package com.valvatra.task;

import android.content.Intent;
import android.view.View;

import com.valvatra.BaseActivity;
import com.valvatra.model.TaskModel;

class TaskItemClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;
    private final TaskModel model;

    TaskItemClickListener(TaskListAdapter adapter, TaskModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // adapter.context must be a BaseActivity, because the intent is started through it with a
        // cast; any other Context throws ClassCastException.
        Intent intent = new Intent();
        intent.setClass(adapter.context, TaskDetailActivity.class);
        intent.putExtra("tKey", model.getT_key());
        intent.putExtra("jumpUrl", model.getT_link());
        intent.putExtra("reward", model.getT_reward());
        intent.putExtra("t_icon", model.getT_icon());
        ((BaseActivity)adapter.context).openActivity(intent);
    }
}
