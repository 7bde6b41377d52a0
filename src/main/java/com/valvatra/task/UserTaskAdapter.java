/*
 * Binds UserTasKModel records to rows of a list grouped by date. Each row shows the status text
 * followed by the task title, an amount with a status word in front, and the creation time. Rows
 * whose isShow flag is set also show a section header with the day and get a larger top margin.
 * Rows are recycled through a UserTaskViewHolder kept in the view tag, so each branch sets again
 * the colors, spans, margins and header visibility it touches.
 */
package com.valvatra.task;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatra.R;
import com.valvatra.model.UserTasKModel;
import com.valvatra.ui.DateCheckUtil;
import com.valvatra.ui.DateUtil;
import com.valvatra.ui.DensityUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserTaskAdapter extends ArrayAdapter {
    private Context context; //运行上下文
    private List<UserTasKModel> models; //数据源

    public UserTaskAdapter(Context context, int resource, List models) {
        super(context, resource, models);
        this.context = context;
        this.models = models;  //构造函数，完成相关赋值
    }

    @Override
    public int getCount() {
        // models must not be null, or this throws NullPointerException.
        return models.size(); //这个方法一定要写啊，返回的是ListView的Item条目数量
    }

    public UserTasKModel getItemAt(int i) {
        return models.get(i); //返回索引为i的数据
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { //构造ListView的每个条目
        final UserTaskViewHolder holder;
        if (convertView == null) {
            holder = new UserTaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_withdrawal_list_item, null);
            holder.sectionDate = (TextView) convertView.findViewById(R.id.section_date);
            holder.description = (TextView) convertView.findViewById(R.id.item_des);
            holder.date = (TextView) convertView.findViewById(R.id.item_date);
            holder.reward = (TextView) convertView.findViewById(R.id.item_reward);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.lin_content);
            convertView.setTag(holder);
        } else {
            holder = (UserTaskViewHolder) convertView.getTag();
        }
        final UserTasKModel model = models.get(position);
        String state = "";
        // Statuses "1" and "2" color the first four characters of status plus title and pick a
        // two-character state word. Any other status gets plain text and no state word. The
        // combined text must be at least four characters long for setSpan.
        if("1".equals(model.getUe_status())) {
            CharSequence description = model.getStatus() + model.getT_title();
            Spannable spannable = new SpannableString(description);
            int color = Color.parseColor("#222222");
            spannable.setSpan(new ForegroundColorSpan(color), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(spannable);
            state = "已赚";
        }
        else if("2".equals(model.getUe_status())) {
            CharSequence description = model.getStatus() + model.getT_title();
            Spannable spannable = new SpannableString(description);
            int color = Color.parseColor("#ff5d37");
            spannable.setSpan(new ForegroundColorSpan(color), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(spannable);
            state = "将赚";
        }
        else {
            holder.description.setText(model.getStatus() + model.getT_title());
            state = "";
        }


        CharSequence reward = state + model.getUe_reward() + "元";
        Spannable spannableReward = new SpannableString(reward);
        // With status "3" the state word is empty, so the size span starts at 0 and covers the
        // whole amount, and the row is greyed; otherwise it starts at 2 to skip the state word.
        // For example, state 已赚 and reward 5 give 已赚5元, length 4, so the span [2, 3) enlarges only
        // the 5. The trailing 元 is always left out.
        if("3".equals(model.getUe_status())) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.detail_money_size));
            spannableReward.setSpan(sizeSpan, 0, reward.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reward.setTextColor(Color.parseColor("#999999"));
            holder.description.setTextColor(Color.parseColor("#999999"));
        }
        else {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.detail_money_size));
            spannableReward.setSpan(sizeSpan, 2, reward.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reward.setTextColor(Color.parseColor("#ff5d37"));
            holder.description.setTextColor(Color.parseColor("#222222"));
        }
        holder.reward.setText(spannableReward);

        // When DateCheckUtil.isToday accepts the date, the pattern without the year is used.
        Date date = DateUtil.parseDate(model.getUe_created());
        if(DateCheckUtil.isToday(date)) {
            String dateStr = DateUtil.formatDate(date, "MM月dd日HH:mm");
            holder.date.setText(dateStr);

        } else {
            String dateStr = DateUtil.formatDate(date, "yyyy年MM月dd日HH:mm");
            holder.date.setText(dateStr);
        }
        // The same params object is changed in place and set back in both branches, because a
        // recycled row may still carry the margins of a header row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.layout.getLayoutParams();
        if(model.getIsShow()) {
            Date now = new Date();
            // A header for the current day reads 今天. Its size passes the day-size dimension plus
            // dp2px(10) through px2dp and halves the result, and setTextSize(float) reads that
            // number as sp.
            if(DateUtil.isSameDay(date, now)) {
                holder.sectionDate.setText("今天");
                holder.sectionDate.setTextSize(DensityUtil.px2dp(context,context.getResources().getDimensionPixelSize(R.dimen.detail_day_size)+DensityUtil.dp2px(context,10))/2);

            } else {
                Calendar cal=Calendar.getInstance();
                cal.setTime(date);
                // %02d makes the day exactly two characters, so the span [0, 2) enlarges just the
                // day; day 5 in month index 2 gives 05\n03月. Calendar.MONTH counts from 0, hence
                // the +1.
                String day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
                String month = String.format("%02d", cal.get(Calendar.MONTH)+1);
                CharSequence dateString =  day+"\n"+month+"月";
                Spannable span = new SpannableString(dateString);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.detail_day_size));
                span.setSpan(sizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.sectionDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.detail_month_size));
                holder.sectionDate.setText(span);
            }
            // The first row gets no top margin and a 5dp bottom margin; later headers get 30dp on
            // top to separate the day groups.
            if(position != 0)
                params.setMargins(DensityUtil.dp2px(context,10),DensityUtil.dp2px(context,30),0,0);
            else
                params.setMargins(DensityUtil.dp2px(context,10),0,0,DensityUtil.dp2px(context,5));
            holder.layout.setLayoutParams(params);
            holder.sectionDate.setVisibility(View.VISIBLE);
        } else {
            params.setMargins(DensityUtil.dp2px(context,10),0,0,0);
            holder.layout.setLayoutParams(params);
            // INVISIBLE rather than GONE keeps the header's space, so rows without a header stay
            // aligned with those that have one.
            holder.sectionDate.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    class UserTaskViewHolder {
        public TextView sectionDate;
        public TextView description;
        public TextView date;
        public TextView reward;
        public LinearLayout layout;
    }
}
