/*
 * Adds no header or footer views, unlike the library's list, which shows them while pulling and
 * loading; only two flags track a running refresh or load.
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for a pull-to-refresh ListView. Pulling down at the top calls onRefresh() of the
 * listener when refresh is on; reaching the last row calls onLoadMore() when load is on.
 * stopRefresh() and stopLoadMore() end a refresh and a load.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE = 50;

    private IXListViewListener listener;
    private boolean pullRefresh, pullLoad, autoLoad;
    private boolean refreshing, loading;
    private float downY = -1;

    public XListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh. */
    public void stopRefresh() {
        // Only clears the flag; there is no header to hide.
        refreshing = false;
    }

    /** Ends a load. */
    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && atTop && pullRefresh && !refreshing
                        && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && pullLoad
                && !loading && !refreshing && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
