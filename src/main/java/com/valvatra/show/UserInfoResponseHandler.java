/*
 * Handles the user-info response for ShowingActivity. When the code is 0, the "data" object is
 * deserialized into a UserModel through Gson and a type token, cached in UserPrefs, and then
 * shown. Any other code is ignored, and JSON errors are only printed.
 */
package com.valvatra.show;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler {
	final ShowingActivity activity;

	UserInfoResponseHandler(ShowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtil.e("user/index", response.toString());
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject json = response.getJSONObject("data");
				// Gson needs the Type captured by the TypeToken subclass, not a raw Class.
				Type objectType = new UserModelTypeToken(this).getType();
				activity.userModel = activity.gson.fromJson(json.toString(), objectType);
				// Saving before refreshViews keeps the cache current even if the redraw fails.
				UserPrefs.saveUser(activity.userModel);
				activity.refreshViews();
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
