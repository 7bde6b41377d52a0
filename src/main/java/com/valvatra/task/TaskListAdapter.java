/*
 * Binds TaskModel items to task list rows. Each row shows the title, an icon in one of two image
 * views, the description, a completed and remaining line, the reward with an enlarged middle part,
 * and at most one status badge. Rows are recycled through a TaskViewHolder stored in the view tag.
 * Each bound row gets a TaskItemClickListener that opens the task's detail screen.
 */
package com.valvatra.task;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatra.R;
import com.valvatra.model.TaskModel;
import com.yj.image.browse.loader.ImageLoader;

import java.util.List;

public class TaskListAdapter extends ArrayAdapter {
    Context context; //运行上下文
    private List<TaskModel> tasks; //数据源
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public TaskListAdapter(Context context, int resource, List<TaskModel> models, ImageLoader imageLoader) {
        super(context, resource, models);
        this.context = context;
        // The list is held by reference, so items added to it elsewhere appear after
        // notifyDataSetChanged.
        this.tasks = models;  //构造函数，完成相关赋值
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        if (tasks == null) {
            return 0;
        } else {
            return tasks.size();
        }
    }

    public TaskModel getTaskAt(int i) {
        return null;
    }

    @Override
    public Object getItem(int i) {
        return getTaskAt(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { //构造ListView的每个条目
        final TaskViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.lin_card);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.item_img_app);
            holder.description = (TextView) convertView.findViewById(R.id.item_description);
            holder.description1 = (TextView) convertView.findViewById(R.id.item_description1);
            holder.reward = (TextView) convertView.findViewById(R.id.item_reward);
            holder.type = (ImageView) convertView.findViewById(R.id.item_type);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        final TaskModel model = tasks.get(position);
        holder.title.setText(model.getT_title());
        // r_type "1" uses the appIcon view and anything else uses the regular icon. Both
        // visibilities are set every time because a recycled row may still show the other one.
        if ("1".equals(model.getR_type())) {
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            imageLoader.displayImage(model.getT_icon(), holder.appIcon);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.GONE);
            imageLoader.displayImage(model.getT_icon(), holder.icon);
        }


        holder.description.setText(model.getT_description());


        // The task_description1 format receives the completed count first and the remaining count
        // second.
        holder.description1.setText(String.format(context.getString(R.string.task_description1), model.getT_completed_quantity(), model.getT_remaind_quantity()));

        CharSequence reward = String.format(context.getString(R.string.task_reward), model.getT_reward());
        Spannable span = new SpannableString(reward);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.task_list_size));
        // The span runs from index 3 to the last character, which it excludes, so the first three
        // characters and the final one keep the normal size. The formatted text must be at least
        // four characters long.
        span.setSpan(sizeSpan, 3, reward.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.reward.setText(span);


        // The badge is hidden first so a recycled row drops its old badge. Then the first matching
        // case wins: done, progress status "3", limited task, new task. A task that is both done
        // and new shows only the done badge.
        holder.type.setVisibility(View.GONE);
        if ("1".equals(model.getU_is_done())) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setImageResource(R.drawable.icon_done);
        } else if ("3".equals(model.getT_progress_status())) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setImageResource(R.drawable.icon_qiangwanle);
        } else if ("1".equals(model.getT_is_limited_task())) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setImageResource(R.drawable.icon_qiang);
        } else if ("1".equals(model.getT_is_new())) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setImageResource(R.drawable.icon_task_new);
        }


        // A new listener is made on every bind, so a recycled row always opens the model it now
        // shows.
        holder.layout.setOnClickListener(new TaskItemClickListener(this, model));

        return convertView;
    }

}
