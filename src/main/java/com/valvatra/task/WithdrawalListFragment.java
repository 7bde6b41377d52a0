/*
 * Shows withdrawal records in a paged XListView. onCreateView inflates the layout, starts the
 * loading animation and disables pull refresh and load-more. It attaches a WithdrawalListAdapter
 * over the withdrawals list, sets up the empty state and requests page 1. Each response is handled
 * by a WithdrawalListHandler, which reads and writes this fragment's package-visible fields: page,
 * pageCount, withdrawals, the list view, and the loading and empty views.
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
import com.valvatra.model.WithDrawalModel;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalListFragment extends Fragment implements XListView.IXListViewListener {
    private static final String ARG_POSITION = "position";

    XListView listView;
    WithdrawalListAdapter adapter;
    /**
     * page is the page last requested and pageCount is the total the response reports; load-more
     * moves page forward only while it is below pageCount.
     */
    int page = 1;
    int pageCount = 1;
    List<WithDrawalModel> withdrawals = new ArrayList<WithDrawalModel>();
    View loadingView;
    AnimationDrawable loadingAnimation;
    LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyButton;

    /**
     * The position goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static WithdrawalListFragment newInstance(int position) {
        WithdrawalListFragment f = new WithdrawalListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View view = mLayoutInflater.inflate(R.layout.fragment_withdrawal_list, null);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) view.findViewById(R.id.img_loading);
        loadingAnimation = (AnimationDrawable) image.getDrawable();
        loadingAnimation.start();
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(false);
        // Load-more stays off until WithdrawalListHandler sees that the current page is not the
        // last one.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new WithdrawalListAdapter(getActivity(), 0, withdrawals);
        listView.setAdapter(adapter);
        emptyLayout = (LinearLayout) view.findViewById(R.id.lin_empty);
        emptyImage = (ImageView) view.findViewById(R.id.img_empty);
        emptyImage.setImageResource(R.drawable.no_withdrawal);
        emptyButton = (TextView) view.findViewById(R.id.btn_get_task);
        emptyButton.setVisibility(View.GONE);
        loadData();
        return view;
    }


    private void loadData() {
        SignedRequestParams params = new SignedRequestParams();
        // Each call builds a new client. The same signed params object supplies both the request
        // URL and the POST body, and the timeout is 30 seconds.
        AsyncHttpClient client = new SignedHttpClient();
        params.put("page", page + "");
        client.setTimeout(30 * 1000);
        String apiUrl = params.buildUrl("https://www.rewards.example/apiv1/withdrawal/listAll");
        client.post(apiUrl, params, new WithdrawalListHandler(this));
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the handler clear withdrawals before it adds the new records.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // For example, with pageCount 3 a call on page 3 is ignored, while a call on page 2 moves
        // to page 3 and loads it.
        if (page < pageCount) {
            page += 1;
            loadData();
        }
    }
}
