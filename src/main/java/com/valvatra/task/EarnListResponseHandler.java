package com.valvatra.task;

import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.model.UserTasKModel;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the earn tab from one page of results and updates the paging state.
 */
class EarnListResponseHandler extends JsonHttpResponseHandler {
    final EarnListFragment fragment;

    EarnListResponseHandler(EarnListFragment earnListFragment){
        super();
        fragment = earnListFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.e("earn/listAll", response.toString());
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            // Any code other than 0 leaves the list as it was and gives a load-more's page back.
            if (code == 0) {
                JSONObject object = response.getJSONObject("data");
                JSONArray array = object.getJSONArray("list");
                // Stored before the last-page check below, and read again by the fragment's next
                // onLoadMore() call.
                fragment.pageCount = object.getInt("pageCount");
                Type listType = new EarnListTypeToken(this).getType();
                Gson gson = new Gson();
                List<UserTasKModel> list = gson.fromJson(array.toString(), listType);
                // A page-1 response replaces the list; later pages append to it.
                if (fragment.page == 1) {
                    fragment.items.clear();
                }
                // Load-more is turned off on the last page. A pageCount of 0 leaves it on, but
                // onLoadMore() then sends nothing because page is not below pageCount.
                if (fragment.page == fragment.pageCount) {
                    fragment.listView.setPullLoadEnable(false);
                    fragment.listView.setAutoLoadEnable(false);
                } else {
                    fragment.listView.setPullLoadEnable(true);
                    fragment.listView.setAutoLoadEnable(true);
                }
                fragment.items.addAll(list);
                if (fragment.items.size() != 0) {
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    // show the date header only on the first item of each day
                    String date = "";
                    // Runs over the whole list each time, so headers stay correct after a page is
                    // appended. A header starts wherever an item's ue_created does not contain the
                    // first 11 characters of the current group's ue_created. Each ue_created must
                    // be at least 11 characters long, or substring throws.
                    for (int i = 0; i <fragment.items.size();i++) {
                        if (i==0) {
                            date = fragment.items.get(0).getUe_created().substring(0, 11);
                            fragment.items.get(0).setIsShow(true);
                            continue;
                        }
                        if (fragment.items.get(i).getUe_created().contains(date)) {
                            fragment.items.get(i).setIsShow(false);
                        } else {
                            date = fragment.items.get(i).getUe_created().substring(0, 11);
                            fragment.items.get(i).setIsShow(true);
                        }

                    }

                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                }

            } else if (fragment.page > 1) {
                fragment.page--;
            }

        } catch (JSONException e) {
            // Every JSON read comes before any list or view change, so a malformed body leaves the
            // tab as it was. onFinish still hides the loading view.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The failed page is asked for again by the next load-more.
        if (fragment.page > 1) {
            fragment.page--;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after both success and failure, so the loading view never stays up.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.loadingAnimation.stop();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
