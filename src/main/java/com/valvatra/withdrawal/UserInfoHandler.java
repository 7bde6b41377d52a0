/*
 * Handles the user-info reply for WithdrawalMainActivity. On code 0 it parses the "data" object
 * into a UserModel with the activity's Gson. It then assigns the result to the activity's
 * userModel field, which the withdrawal options read for the balance, and saves it through
 * UserPrefs.
 */
package com.valvatra.withdrawal;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler extends JsonHttpResponseHandler {
	final WithdrawalMainActivity activity;

	UserInfoHandler(WithdrawalMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		LogUtil.e("user/index", response.toString());
		super.onSuccess(statusCode, headers, response);
		
		try {
			
			int code = response.getInt("code");
			// Any other code leaves userModel and the stored user unchanged; a missing key only
			// prints the JSONException.
			if (code == 0) {
				JSONObject data = response.getJSONObject("data");

				// 读取到用户信息，就在本地存一份
				Type userType = new UserModelTypeToken(this).getType();
				
				activity.userModel= activity.gson.fromJson(
						data.toString(), userType);
				
				UserPrefs.saveUser(activity.userModel );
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
