/*
 * Applies one page of the withdrawal list response to WithdrawalListFragment. On code 0 it stores
 * pageCount, parses data.list into WithDrawalModel objects with a new Gson and clears the list on
 * page 1. It enables load-more unless the current page is the last and appends the records. Then
 * it either shows the empty layout, or works out the per-day header flags again and refreshes the
 * adapter. A non-zero code on a later page or a network failure steps page back, and onFinish
 * stops the loading and list indicators.
 */
package com.valvatra.task;

import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.model.WithDrawalModel;
import com.valvatra.ui.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WithdrawalListHandler extends JsonHttpResponseHandler {
    final WithdrawalListFragment fragment;

    WithdrawalListHandler(WithdrawalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtil.e("withdrawal/listAll", response.toString());
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                fragment.pageCount = data.getInt("pageCount");
                JSONArray array = data.getJSONArray("list");
                Type listType = new WithdrawalListTypeToken(this).getType();
                Gson gson = new Gson();
                List<WithDrawalModel> list = gson.fromJson(array.toString(), listType);
                if (fragment.page == 1)
                    fragment.withdrawals.clear();
                // Equality decides the last page: with pageCount 3, page 3 turns pull and auto
                // load off, and pages 1 and 2 turn them on.
                if (fragment.page == fragment.pageCount) {
                    fragment.listView.setPullLoadEnable(false);
                    fragment.listView.setAutoLoadEnable(false);
                } else {
                    fragment.listView.setPullLoadEnable(true);
                    fragment.listView.setAutoLoadEnable(true);
                }
                fragment.withdrawals.addAll(list);

                // notifyDataSetChanged runs only in the non-empty branch; when the list is empty,
                // the list view is hidden instead.
                if (fragment.withdrawals.size() == 0) {
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                } else {
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    // 同一天的记录只在第一条上显示日期
                    String date = "";
                    // The flags are worked out again over the whole list, not just the new page,
                    // because the first record of a new page may continue the last day of the
                    // previous one. The first 11 characters of wr_created act as the day key, so
                    // prefixes A, A, B give the flags true, false, true. A wr_created shorter than
                    // 11 characters throws StringIndexOutOfBoundsException, which the
                    // JSONException catch does not handle.
                    for (int i = 0; i < fragment.withdrawals.size(); i++) {
                        if (i == 0) {
                            date = fragment.withdrawals.get(0).getWr_created().substring(0, 11);
                            fragment.withdrawals.get(0).setIsShow(true);
                        } else {
                            if (fragment.withdrawals.get(i).getWr_created().contains(date)) {
                                fragment.withdrawals.get(i).setIsShow(false);
                            } else {
                                date = fragment.withdrawals.get(i).getWr_created().substring(0, 11);
                                fragment.withdrawals.get(i).setIsShow(true);
                            }
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                }

            } else if (fragment.page > 1) {
                // The failed page is asked for again by the next load-more.
                fragment.page--;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Page 1 stays as it is; a failed request for page 3 leaves page at 2.
        if (fragment.page > 1) {
            fragment.page--;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        fragment.loadingView.setVisibility(View.GONE);
        fragment.loadingAnimation.stop();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
