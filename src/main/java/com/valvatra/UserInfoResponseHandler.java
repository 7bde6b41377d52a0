/*
 * Handles the user profile response for HomeActivity. On code 0 it parses data into a UserModel,
 * saves it and refreshes the header; onFinish stops the pull-to-refresh spinner.
 */
package com.valvatra;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler {
    final HomeActivity activity;

    UserInfoResponseHandler(final HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.d("user/index", response.toString());
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject json = response.getJSONObject("data");
                Type type = new UserInfoTypeToken(this).getType();
                // Saving before the refresh matters because refreshUserInfo reads the avatar URL
                // from saved preferences.
                activity.user = activity.gson.fromJson(json.toString(), type);
                UserPrefs.saveUser(activity.user);
                activity.refreshUserInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (activity.swipeRefresh.isRefreshing())
            activity.swipeRefresh.setRefreshing(false);
    }
}
