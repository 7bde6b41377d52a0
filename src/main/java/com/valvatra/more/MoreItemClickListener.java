/*
 * Routes taps on menu rows by list position, which must match the order of menuTitles and
 * menuItems in MoreActivity. Rows 0 and 1 open the user-info and invite screens. Rows 2, 3, 4 and
 * 6 open WebActivity with the row's title and a fixed page address. Row 5 starts a version check
 * whose callback shows a dialog, and any other position, such as the logout footer, does nothing.
 */
package com.valvatra.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pgyersdk.update.PgyUpdateManager;

class MoreItemClickListener implements AdapterView.OnItemClickListener
{

	final MoreActivity activity;
	MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent= null;
		
		switch (position) {
			case 0:
				intent = new Intent();
				intent.setClass(activity, UserInfoActivity.class);
				activity.openActivity(intent);
				break;
			case 1:
				intent = new Intent();
				intent.setClass(activity, InvitePageActivity.class);
				intent.putExtra("title", activity.menuTitles[position]);
				activity.openActivity(intent);
				break;
			case 2:
				intent = new Intent();
				intent.setClass(activity, WebActivity.class);
				intent.putExtra("title", activity.menuTitles[position]);
				intent.putExtra("jumpUrl", "https://www.portal.example/more/faq");
				activity.openActivity(intent);
				break;
			case 3:
				intent = new Intent();
				intent.setClass(activity, WebActivity.class);
				intent.putExtra("title", activity.menuTitles[position]);
				intent.putExtra("jumpUrl", "https://www.portal.example/more/service");
				activity.openActivity(intent);
				break;
			case 4:
				intent = new Intent();
				intent.setClass(activity, WebActivity.class);
				intent.putExtra("title", activity.menuTitles[position]);
				intent.putExtra("jumpUrl", "https://www.portal.example/more/business");
				activity.openActivity(intent);
				break;
			case 5:
				// Registers a new UpdateDialogCallback on each tap, so the result is shown in a
				// dialog rather than written into the row as the onCreate check does.
				PgyUpdateManager.register(activity, new UpdateDialogCallback(this));
				break;
			case 6:
				intent = new Intent();
				intent.setClass(activity, WebActivity.class);
				intent.putExtra("title", activity.menuTitles[position]);
				intent.putExtra("jumpUrl", "https://www.portal.example/more/aboutUs");
				activity.openActivity(intent);
				break;
		}
	}
}
