/*
 * Drives the dialogs for a withdrawal request. onStart shows a progress dialog with
 * AlipayActivity.processingText and stores it in AlipayActivity.loadingDialog, and the success and
 * failure callbacks dismiss it. On success, code 0 shows the fixed tv_withdrawal_tip text and any
 * other code shows the server's "message" field.
 */
package com.valvatra.withdrawal;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.ui.DialogHelper;
import com.valvatra.ui.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WithdrawalAddHandler extends JsonHttpResponseHandler {
	private final Activity activity;

	WithdrawalAddHandler(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The activity must be a BaseActivity or this cast throws; when it is not valid, no dialog
		// is shown.
		if (((BaseActivity) activity).isActivityValid(activity)) {
			AlipayActivity.loadingDialog = DialogHelper.showWithdrawalDialog(
					activity, AlipayActivity.processingText,"1",null);
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtil.e("withdrawal/add", response.toString());

		try {
			int code = response.getInt("code");
			// Dismissed before branching on the code, so the result dialog follows the progress
			// one.
			AlipayActivity.loadingDialog.dismiss();
			if ( code == 0 ) {
				// 关闭进度条，提示提现成功
				DialogHelper.showWithdrawalDialog(activity,activity.getString(R.string.tv_withdrawal_tip) ,"2",null);
			} else {
				String message = response.getString("message");
				DialogHelper.showWithdrawalDialog(activity,message,"2",null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// A failed request dismisses the progress dialog without showing any result dialog.
		AlipayActivity.loadingDialog.dismiss();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		
	}

}
