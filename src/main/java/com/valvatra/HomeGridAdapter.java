/*
 * Adapter for the home grid's tiles, each a map holding an "ItemImage" drawable id and an
 * "ItemBadge" count. getView recycles rows through ViewHolder and sizes every cell as a square a
 * third of the screen wide. It uses padding over a grey background to draw thin separators between
 * cells.
 */
package com.valvatra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatra.common.ScreenHelper;
import com.valvatra.ui.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
    Context context;
    List<HashMap<String, Object>> items;

    public HomeGridAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, null);
            mHolder = new ViewHolder();
            mHolder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            mHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            mHolder.badge = (TextView) convertView.findViewById(R.id.item_badge);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> item = items.get(position);
        // A missing image key falls back to resource id 0.
        mHolder.icon.setImageResource(Integer.valueOf(item.get("ItemImage") == null ? "0" : item.get("ItemImage") + ""));
        // ItemBadge must be present and numeric, because a missing one becomes the text "null" and
        // Integer.valueOf throws; only counts above zero show the badge.
        if (Integer.valueOf(item.get("ItemBadge") + "") > 0) {
            mHolder.badge.setText(String.valueOf(Integer.valueOf(item.get("ItemBadge") + "")));
            mHolder.badge.setVisibility(View.VISIBLE);
        } else {
            mHolder.badge.setVisibility(View.GONE);
        }
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // The screen is measured lazily, which needs the context to be an Activity.
        if (ScreenHelper.screenWidth == 0) {
            ScreenHelper.measureScreen((Activity) context);
        }
        // Three columns share the screen width minus dip2px(context, 2). If that returns 6 on a
        // 1080 px screen, each square cell is (1080 - 6) / 3 = 358 px.
        lp.width = (ScreenHelper.screenWidth - DensityUtil.dip2px(context, 2)) / 3;
        lp.height = lp.width;
        // 每行最后一列不留右侧间隔
        if (position % 3 != 2) {
            // Columns 0 and 1 get right and bottom padding. One of these two branches runs for
            // every position, so a recycled view always loses the padding of its old column.
            convertView.setPadding(0, 0, DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 1));
        }
        if (position % 3 == 2) {
            convertView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 1));
        }
        // The grey background shows through the padding as the separator lines between cells.
        convertView.setBackgroundColor(Color.parseColor("#e5e5e5"));

        convertView.setLayoutParams(lp);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView badge;
    }
}
