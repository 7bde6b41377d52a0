/*
 * Renders each menuItems map as a row with an icon, title, value and arrow. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, reads the map by position from the list
 * it was given, and styles the row by its isShow flag. The version row at index 5 takes its value
 * color from its text.
 */
package com.valvatra.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatra.R;

import java.util.List;
import java.util.Map;

public class MoreAdapter extends ArrayAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> items;
	
	public MoreAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
		this.items = objects;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getMapItem(position);
	}
	
	public Map<String, String> getMapItem(int i) {
		return null;
	}
	
	@Override
	public long getItemId(int i)
	{
		return 0L;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its views are cached in a ViewHolder tag; later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.more_list_item, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.item_title);
			holder.valueView = (TextView)convertView.findViewById(R.id.item_value);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.item_arrow);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Map<String, String> map = items.get(index);
		// The icon entry holds a drawable id that MoreActivity wrote as a string, so it is parsed
		// back to an int here.
		holder.iconView.setImageResource(Integer.valueOf(map.get("icon").toString()));
		holder.titleView.setText(map.get("title"));
		holder.valueView.setText(map.get("value"));

		// Only the exact string "0" hides the arrow and grays the row; any other value, null
		// included, gets the arrow and the item background drawable.
		if("0".equals(map.get("isShow"))){
			holder.arrowView.setVisibility(ImageView.INVISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#f5f5f5")); 
		} else {
			holder.arrowView.setVisibility(ImageView.VISIBLE);
			convertView.setBackgroundResource(R.drawable.listview_item_more_bg);
		}
		
		// 版本更新一项：有新版本时标红
		if(index == 5) {
			String val = map.get("value");
			if(val.contains("有新版")) {
				holder.valueView.setTextColor(Color.parseColor("#ff5d37"));
			} else {
				holder.valueView.setTextColor(Color.parseColor("#999999"));
			}
		}
		return convertView;
	}
}
