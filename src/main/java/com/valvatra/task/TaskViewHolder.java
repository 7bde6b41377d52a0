/*
 * Caches the child views of one task list row, so TaskListAdapter can bind a recycled row without
 * looking them up again.
 */
package com.valvatra.task;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TaskViewHolder {
    public LinearLayout layout;
    public TextView title;
    public ImageView icon;
    public ImageView appIcon;
    public TextView description;
    public TextView description1;
    public TextView reward;
    public ImageView type;
}
