/*
 * Caches one menu row's views in its tag so MoreAdapter doesn't look them up again.
 */
package com.valvatra.more;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView iconView;
	public TextView titleView;
	public TextView valueView;
	public ImageView arrowView;
}
