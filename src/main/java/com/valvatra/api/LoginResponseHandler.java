/*
 * After a successful login it parses the data object into a UserModel with Gson, stores the user
 * and its new-user alert, and opens the home screen with a flag saying whether the user is new. It
 * then finishes the login activity so Back does not return to it. Nonzero codes change nothing.
 */
package com.valvatra.api;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.HomeActivity;
import com.valvatra.R;
import com.valvatra.model.UserModel;
import com.valvatra.common.UserPrefs;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {

	private final Activity activity;

	LoginResponseHandler(final Activity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			final int code = response.getInt("code");
			if(code == 0){
				final JSONObject data = response.getJSONObject("data");
				final Gson gson = new Gson();
				// The TypeToken subclass gives Gson the concrete target type UserModel.
				final Type type = new UserModelTypeToken(this).getType();
                final UserModel user = gson.fromJson(data.toString(), type);
                UserPrefs.saveUser(user);
                UserPrefs.writeEncryptedString("newUserAlert", user.getNew_user_alert());
                final Intent intent = new Intent();
				// Passes the user's is_new value to the home screen under the "is_new" key.
				intent.putExtra("is_new", user.getIs_new());
				intent.setClass(activity, HomeActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_from_left);
				// Closing the login screen after the new one starts removes it from the back
				// stack.
				activity.finish();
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
