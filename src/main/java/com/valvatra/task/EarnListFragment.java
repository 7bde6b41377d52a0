/*
 * Shows the user's paged earn records, with an empty state whose button opens the task list.
 * loadEarnList() posts the current page with a signed request, and EarnListResponseHandler writes
 * the reply straight into this fragment's package-private fields: pageCount, items, the list and
 * empty views, and the loading indicator. page is raised before a load-more request and set back
 * by the handler when that request fails or returns a nonzero code, so the fragment and the
 * handler share it.
 */
package com.valvatra.task;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.markmao.pulltorefresh.widget.XListView;
import com.valvatra.R;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.model.UserTasKModel;

import java.util.ArrayList;
import java.util.List;

public class EarnListFragment extends Fragment implements XListView.IXListViewListener {
    XListView listView;
    UserTaskAdapter adapter;
    LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView getTaskButton;
    AnimationDrawable loadingAnimation;
    View loadingView;
    private static final String ARG_POSITION = "position";
    /**
     * Current page, starting at 1; pageCount stays 1 until a reply sets it from the server's data.
     */
    int page = 1;
    int pageCount = 1;
    /**
     * Backing list for the adapter; the handler clears it on page 1 and appends later pages to it.
     */
    List<UserTasKModel> items = new ArrayList<UserTasKModel>();

    public static EarnListFragment newInstance(int position) {
        EarnListFragment fragment = new EarnListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_withdrawal_list, null);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        ImageView loadingImage = (ImageView) view.findViewById(R.id.img_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        listView = (XListView) view.findViewById(R.id.listView);
        // Pull-to-refresh and load-more start off; the handler turns load-more on when the
        // received page is not the last one.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new UserTaskAdapter(getActivity(), 0, items);
        listView.setAdapter(adapter);
        emptyLayout = (LinearLayout) view.findViewById(R.id.lin_empty);
        emptyImage = (ImageView) view.findViewById(R.id.img_empty);
        emptyImage.setImageResource(R.drawable.details_empty);
        getTaskButton = (TextView) view.findViewById(R.id.btn_get_task);
        getTaskButton.setVisibility(View.VISIBLE);
        // The empty state's button opens TaskListActivity through TaskListOpenListener.
        getTaskButton.setOnClickListener(new TaskListOpenListener(EarnListFragment.this));
        // The loading view and animation started above are hidden and stopped in the handler's
        // onFinish().
        loadEarnList();
        return view;
    }

    private void loadEarnList() {
        SignedRequestParams params = new SignedRequestParams();
        AsyncHttpClient client = new SignedHttpClient();
        params.put("page", page + "");
        client.setTimeout(30000);
        client.post(params.buildUrl("https://www.tasks.example/apiv1/earn/listAll"), params, new EarnListResponseHandler(EarnListFragment.this));
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadEarnList();
    }

    @Override
    public void onLoadMore() {
        // Sends a request only while pages remain: with page 2 and pageCount 3 it asks for page 3,
        // and with page 3 it does nothing.
        if (page < pageCount){
            page += 1;
            loadEarnList();
        }
    }
}
