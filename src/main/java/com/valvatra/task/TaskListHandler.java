/*
 * Applies one page of the task list response to TaskListActivity. On code 0 it sets lastPage from
 * pageNum and parses data.list into TaskModel objects. It replaces the tasks on page 1 or appends
 * them on later pages, and turns load-more on while page is below lastPage. It shows emptyView
 * when no tasks remain and refreshes taskAdapter. A non-zero code or a network failure steps page
 * back, and onFinish clears the loading overlay and the list indicators.
 */
package com.valvatra.task;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.model.TaskModel;
import com.valvatra.ui.LogUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskListHandler extends JsonHttpResponseHandler {
    final TaskListActivity activity;

    TaskListHandler(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.e("task/listAll", response.toString());
        super.onSuccess(statusCode, headers, response);

        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                JSONArray array = data.getJSONArray("list");
                // lastPage is set before the list is parsed, so a later JSONException leaves it
                // updated while tasks stay unchanged.
                activity.lastPage = data.getInt("pageNum");

                List<TaskModel> list = activity.gson.fromJson(array.toString(), activity.listType);

                if (activity.page == 1) {
                    activity.tasks.clear();
                }
                activity.tasks.addAll(list);
                // For example, page 2 with pageNum 2 turns load-more off, and page 1 with pageNum
                // 3 leaves it on.
                if (activity.page >= activity.lastPage)
                    activity.listView.setPullLoadEnable(false);
                else
                    activity.listView.setPullLoadEnable(true);
                if (activity.tasks.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
                activity.taskAdapter.notifyDataSetChanged();
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
                // The failed page is asked for again by the next load-more.
                if (activity.page > 1) {
                    activity.page--;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Page 1 is never decremented, so the counter stays at least 1; a failed request for page
        // 3 leaves page at 2.
        if (activity.page > 1) {
            activity.page--;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // onFinish runs after both success and failure, so these indicators are reset whatever the
        // outcome.
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingAnimation.stop();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
