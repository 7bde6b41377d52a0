/*
 * Handles the recent-earnings response for HomeActivity. On code 0 it parses data.list into
 * latestList, fills both flipper children and starts flipping. Other codes, JSON errors and HTTP
 * failures leave the footer as it was.
 */
package com.valvatra;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LatestEarnResponseHandler extends JsonHttpResponseHandler {

    final HomeActivity activity;

    LatestEarnResponseHandler(final HomeActivity homeActivity) {

        super();

        activity = homeActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.e("earn/getLastest", response.toString());
        super.onSuccess(statusCode, headers, response);
        try {
            // Only code 0 is handled; any other code is ignored.
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject json = response.getJSONObject("data");
                JSONArray listArray = json.getJSONArray("list");
                Type type = new UserTaskListTypeToken(this).getType();
                // Replaces the whole list without touching latestIndex, which is 0 on the first
                // load and after onShowNext resets it.
                activity.latestList = activity.gson.fromJson(
                        listArray.toString(), type);
                // Nothing is shown unless the list has more than latestIndex + 2 entries; with
                // latestIndex at 0, a list of 3 or more passes.
                if (activity.latestList.size() <= 0
                        || activity.latestList.size() <= activity.latestIndex + 2) {
                    return;
                }
                // showLatestEarn advances latestIndex, so the same expression gives items 0 and 1
                // to the two children and leaves the index at 2.
                activity.showLatestEarn(activity.latestList
                        .get(activity.latestIndex), activity.bottomAvatar1,
                        activity.bottomDesc1);
                activity.showLatestEarn(activity.latestList
                        .get(activity.latestIndex), activity.bottomAvatar2,
                        activity.bottomDesc2);
                if (!activity.flipper.isFlipping())
                    activity.flipper.startFlipping();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
