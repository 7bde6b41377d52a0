/*
 * Shows the paged task list with pull-to-refresh and load-more, plus a notice line above it.
 * initViews() wires the XListView to TaskListAdapter through a swing-in animation wrapper, picks
 * the empty-state image from network availability, then requests the notices and page 1. Each load
 * posts page to the task list endpoint, and TaskListHandler receives the activity, sharing the
 * tasks list, page counter and views that the package-private fields expose.
 */
package com.valvatra.task;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.markmao.pulltorefresh.widget.XListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.model.TaskModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Backing list for TaskListAdapter; the adapter is built over this same list object.
     */
    List<TaskModel> tasks = new ArrayList<TaskModel>();
    XListView listView;
    TaskListAdapter taskAdapter;
    AnimationDrawable loadingAnimation;
    ImageView emptyView;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView backButton;
    View loadingView;
    TextView noticeView;
    int page = 1;
    int lastPage = 1;
    /**
     * Gson list type from TaskListTypeToken, built once when the activity instance is constructed.
     */
    Type listType = new TaskListTypeToken(this).getType();
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_task_list);
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_pre);
        backButton.setOnClickListener(this);
        titleView = (TextView) findView(R.id.title);
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        titleView.setText("任务列表");
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        emptyView = (ImageView) findViewById(R.id.empty_view);
        ImageView loadingImage = (ImageView) findView(R.id.img_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        noticeView = (TextView) findViewById(R.id.tv_notice);
        noticeView.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        // Pull-to-refresh is on from the start, but load-more and auto-load start off.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        taskAdapter = new TaskListAdapter(this, 0, tasks, imageLoader);
        // The list view receives the animation wrapper, so taskAdapter is reached through it;
        // setAbsListView gives the wrapper the list it animates.
        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(taskAdapter);
        animAdapter.setAbsListView(listView);
        listView.setAdapter(animAdapter);
        // When offline the network image is shown; when online the empty-list image is set but
        // kept hidden.
        if (!isNetworkAvailable(this)) {
            emptyView.setImageResource(R.drawable.network_shutdown);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setImageResource(R.drawable.task_list_empty);
            emptyView.setVisibility(View.GONE);
        }
        loadNotices();
        // onRefresh() resets to page 1 and sends the first task request.
        onRefresh();

    }

    private void loadTasks() {
        SignedRequestParams params = new SignedRequestParams();
        // page is sent as a string; onRefresh() sets it to 1 and onLoadMore() raises it before
        // calling here.
        params.put("page", page + "");
        AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        client.post(params.buildUrl("https://www.tasks.example/apiv1/task/listAll"), params, new TaskListHandler(TaskListActivity.this));
    }


    private void loadNotices() {
        SignedRequestParams params = new SignedRequestParams();
        AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        // Notices are requested from initViews() with no paging parameter, and NoticeListHandler
        // receives the reply.
        client.post(params.buildUrl("https://www.tasks.example/apiv1/notice/listAll"), params, new NoticeListHandler(TaskListActivity.this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // btn_next has no case here, so its clicks reach only BaseActivity.onClick().
        switch (view.getId()) {
            case R.id.btn_pre:
                goBack();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadTasks();
    }

    @Override
    public void onLoadMore() {
        // TaskListHandler gives the page back if the request for it fails.
        page += 1;
        loadTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the current page again whenever the activity resumes; on first start this
        // follows the request onRefresh() already sent from initViews().
        loadTasks();
    }
}
