/*
 * Shows the first entry of a notice list response on the task list screen. When the code is 0, the
 * first item's content goes into activity.noticeView and the view is made visible, and an empty
 * list hides the view. A non-zero code or malformed JSON leaves the view as it was.
 */
package com.valvatra.task;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.ui.LogUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeListHandler extends JsonHttpResponseHandler {
    final TaskListActivity activity;

    NoticeListHandler(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.e("notice/listAll", response.toString());
        super.onSuccess(statusCode, headers, response);

        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                final JSONArray array = data.getJSONArray("list");
                if(array.length() > 0) {
                    // 只显示第一条公告
                    for(int i = 0; i < 1; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Visibility is set before content is read, so an item without a content
                        // field leaves the view visible with its previous text.
                        activity.noticeView.setVisibility(View.VISIBLE);
                        activity.noticeView.setText(obj.getString("content"));
                    }
                } else {
                    activity.noticeView.setVisibility(View.GONE);
                }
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
