/*
 * Reports the result of finishing a task. Success shows a long toast with the task title inserted
 * into a string resource, and failure shows the server's message. onFinish then closes the
 * activity, and the library calls it after success and failure alike.
 */
package com.valvatra.api;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.R;
import com.valvatra.ui.LogUtil;
import com.valvatra.ui.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TaskFinishResponseHandler extends JsonHttpResponseHandler {

	private final Activity activity;

	TaskFinishResponseHandler(final Activity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtil.i("task/finish", response.toString());
		try {
			final int code = response.getInt("code");
			if(code == 0){
				final JSONObject data = response.getJSONObject("data");
				final String title = data.getString("t_title");
				// The reward value is discarded, but a missing t_reward still throws and skips the
				// toast.
				data.getString("t_reward");
				Toast.makeText(activity, String.format(activity.getString(R.string.msg_task_share_success), title), Toast.LENGTH_LONG).show();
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
		// Runs after every outcome, so the screen closes even when the request fails.
		activity.finish();
	}

}
