/*
 * Reacts to the server's reply after an invite code is submitted. A result code of 0 closes the
 * dialog and opens the task list with a slide transition, and any other code shows the server's
 * message as a toast. A reply lacking these fields is caught and printed, leaving the dialog open.
 */
package com.valvatra.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.R;
import com.valvatra.task.TaskListActivity;
import com.valvatra.ui.LogUtil;
import com.valvatra.ui.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AddInviteCodeResponseHandler extends JsonHttpResponseHandler {

	private final Dialog dialog;
	private final Activity activity;

	AddInviteCodeResponseHandler(final Dialog dialog, final Activity activity){
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtil.e("user/addInviteCode", response.toString());
		try {
			final int code = response.getInt("code");
			// Only 0 counts as accepted; every other code is shown to the user as an error
			// message.
			if(code == 0){
				dialog.dismiss();
				final Intent intent = new Intent(activity,TaskListActivity.class);
				activity.startActivity(intent);
				// Overrides the default transition for the activity just started, so it has to
				// follow startActivity.
				activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

			}else{
				ToastUtils.showToast(activity, response.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
