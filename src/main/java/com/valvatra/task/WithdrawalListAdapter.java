/*
 * Binds withdrawal records to rows of a date-grouped list, inflating each row once and reusing it
 * through a ViewHolder stored as the view's tag. getView picks the description's second line by
 * withdrawal type, formats the creation date with or without the year, shows a day header only on
 * records whose isShow flag is set, and builds span-sized amount text and coloured status text.
 * Count and items come from this class's own reference to the list given to the constructor.
 */
package com.valvatra.task;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatra.R;
import com.valvatra.model.WithDrawalModel;
import com.valvatra.ui.DateCheckUtil;
import com.valvatra.ui.DateUtil;
import com.valvatra.ui.DensityUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WithdrawalListAdapter extends ArrayAdapter{
	/**
	 * This is the same list handed to the superclass, and getCount, getItem and getView all read
	 * from it.
	 */
	private List<WithDrawalModel> withDrawals;
	private Context context;
	/**
	 * Returns the typed record at this position, so callers can cast the result to
	 * WithDrawalModel.
	 */
	@Override
	public Object getItem(int position) {
		return getWithDrawal(position);
	}
	
	public WithdrawalListAdapter(Context context, int textResId,List withDrawals) {
		super(context, textResId,withDrawals);
		this.context=context;
		this.withDrawals=withDrawals;
	}
	
	@Override
	public int getCount() {
		return withDrawals.size();
	}
	public WithDrawalModel getWithDrawal(int position){
		return withDrawals.get(position);
	}
	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Recycled rows already carry their ViewHolder in the tag, so the findViewById lookups run
		// only when a row is first inflated.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.fragment_withdrawal_list_item, null);
			vh.sectionDateText=(TextView)convertView.findViewById(R.id.section_date);
			vh.itemDescText=(TextView) convertView.findViewById(R.id.item_des);
			vh.itemDateText=(TextView) convertView.findViewById(R.id.item_date);
			vh.itemRewardText=(TextView) convertView.findViewById(R.id.item_reward);	
			vh.itemStatusText=(TextView) convertView.findViewById(R.id.item_status);
			vh.contentLayout=(LinearLayout) convertView.findViewById(R.id.lin_content);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		WithDrawalModel item=withDrawals.get(position);
		// For one specific type literal the second line shows the user name; any other type shows
		// the account.
		if("微信".equals(item.getWr_type().trim())){
			vh.itemDescText.setText(item.getWr_type()+"\n"+item.getWr_user_name());
		}else{
			vh.itemDescText.setText(item.getWr_type()+"\n"+item.getWr_account());
		}
		Date date=DateUtil.parseDate(item.getWr_created());
		
			// Dates in the current year leave out the year, giving month, day and hour:minute
			// only.
			if(DateCheckUtil.isThisYear(date)){
				vh.itemDateText.setText(DateUtil.format(date, "MM月dd日HH:mm"));
			}else{
				vh.itemDateText.setText(DateUtil.format(date, "yyyy年MM月dd日HH:mm"));
			}
			
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) vh.contentLayout.getLayoutParams();
			// Section header: shown only on the first item of a date group
			if(item.getIsShow()){
				if(DateUtil.isSameDay(date, new Date())){
					vh.sectionDateText.setText("今天");
					// The size for today's header is the day dimension in px plus 10dp in px,
					// converted to sp and halved.
					vh.sectionDateText.setTextSize(DensityUtil.px2sp(context, context.getResources().getDimensionPixelSize(R.dimen.detail_day_size)+DensityUtil.dip2px(context, 10))/2);
				}else{
					
					Calendar c=Calendar.getInstance();
					c.setTime(date);
					
					// Two-digit day, a newline, then two-digit month (Calendar.MONTH is
					// zero-based, hence +1). For example, 5 March gives "05" then "03" plus the
					// suffix, and the span over characters 0 to 2 enlarges only "05".
					String content=String.format("%02d", c.get(Calendar.DAY_OF_MONTH))
							+"\n"+String.format("%02d", c.get(Calendar.MONTH)+1)+"月";
					SpannableString spanText=new SpannableString(content);
					vh.sectionDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.detail_month_size));
					spanText.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.detail_day_size)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.sectionDateText.setText(spanText);
					
					
				}
				// Headers after the first row get a 30dp top margin to separate groups, and the
				// first row gets none.
				if(position!=0){
					params.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 30), 0, 0);
				}else{
					params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
				}
				vh.contentLayout.setLayoutParams(params);
				vh.sectionDateText.setVisibility(View.VISIBLE);
			}else{
				// Rows without a header reset the margin because a recycled view may still carry
				// header margins. INVISIBLE keeps the header's space, so row contents stay
				// aligned.
				params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
				vh.contentLayout.setLayoutParams(params);
				vh.sectionDateText.setVisibility(View.INVISIBLE);
			}
		
		
		String content="提现"+item.getWr_amount()+"元";
		SpannableString spanText=new SpannableString(content);
		// The span starts after the two-character prefix and ends before the one-character suffix,
		// so only the amount is enlarged. For amount 12.50 the length is 8 and the span is 2 to 7.
		spanText.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.detail_money_size)), 2, content.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.itemRewardText.setTextColor(Color.parseColor("#3fc042"));
		vh.itemRewardText.setText(spanText);		
		
		vh.itemStatusText.setVisibility(TextView.VISIBLE);
		vh.itemStatusText.setText(item.getStatus());
		// Codes "1", "2" and "3" each set a colour. Any other value leaves the colour the TextView
		// already had, which on a recycled row comes from an earlier record.
		if("1".equals(item.getWr_is_transfer_status())){
			vh.itemStatusText.setTextColor(Color.parseColor("#999999"));
		}else if("2".equals(item.getWr_is_transfer_status())){
			vh.itemStatusText.setTextColor(Color.parseColor("#ff5d37"));
		}
		if("3".equals(item.getWr_is_transfer_status())){
			vh.itemStatusText.setTextColor(Color.parseColor("#3fc042"));
		}
		return convertView;		
	}
	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder{
		public TextView sectionDateText;
		public TextView itemDescText;
		public TextView itemDateText;
		public TextView itemRewardText;
		public TextView itemStatusText;
		public LinearLayout contentLayout;
	}
	
}
