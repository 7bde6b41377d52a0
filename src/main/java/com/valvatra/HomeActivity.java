/*
 * Main screen: a grid of six shortcut tiles under a header showing the user's profile, with a
 * footer flipper that cycles through recent earnings. The profile comes first from saved
 * preferences, then from the server on every resume and every pull-to-refresh;
 * UserInfoResponseHandler stores the result in user and calls refreshUserInfo.
 * LatestEarnResponseHandler fills latestList. latestIndex is shared by that handler,
 * showLatestEarn and onShowNext to walk the list across the flipper's two alternating child views.
 * The flipper runs only between onResume and onPause.
 */
package com.valvatra;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.pgyersdk.update.PgyUpdateManager;
import com.valvatra.api.Api;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.common.UserPrefs;
import com.valvatra.model.UserModel;
import com.valvatra.model.UserTasKModel;
import com.valvatra.task.DetailsActivity;
import com.valvatra.task.TaskListActivity;
import com.valvatra.ui.AppManager;
import com.valvatra.ui.DialogHelper;
import com.valvatra.ui.LogUtil;
import com.valvatra.ui.StartupHelper;
import com.valvatra.ui.StringUtils;
import com.valvatra.widget.HeaderGridView;
import com.valvatra.widget.NotifiableViewFlipper;
import com.valvatra.widget.RoundImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        NotifiableViewFlipper.OnFlipListener {

    private ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh; // 下拉刷新
    private TextView nameText, amountText, todayIncomeText, withdrawalText;// 姓名，钱包金额，今日收益，提现文字
    private ImageView avatarImage;      // 图像
    private View topView;               // 头部View
    private HeaderGridView gridView;    // 主界面——gridView
    private HomeGridAdapter gridAdapter; // gridView适配器
    private View bottomView;             // gridView底部View
    private LinearLayout flipperChild1, flipperChild2; // 翻页子视图

    View maskView;
    NotifiableViewFlipper flipper;       // 底部最新收益播报

    RoundImageView bottomAvatar1, bottomAvatar2; // 最新收益的头像
    TextView bottomDesc1, bottomDesc2;

    /**
     * Starts empty. initViews replaces it with the saved user, and each successful profile
     * response replaces it again; the grid click listener reads it at tap time.
     */
    UserModel user = new UserModel();
    Type typeToken = new UserModelTypeToken(this).getType();
    /**
     * Each successful earnings response replaces the whole list; while it is empty, onResume does
     * not start the flipper.
     */
    List<UserTasKModel> latestList = new ArrayList<UserTasKModel>();
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackTime = 0L;
    /**
     * Index of the next latestList entry to display; showLatestEarn advances it and onShowNext
     * resets it to 0 when the list is used up.
     */
    int latestIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_home);
        initViews();
        // Earnings are fetched once here and later only from onShowNext when the list runs out,
        // while user info is fetched in onResume instead.
        loadLatestEarn();
        PgyUpdateManager.register(this);
        AppManager.getInstance().addActivity(this);
        Api.getInviteCode();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#ff5d37"));
        swipeRefresh.setEnabled(true);
        maskView = findViewById(R.id.img_mask);
        maskView.setVisibility(View.GONE);

        gridView = (HeaderGridView) findViewById(R.id.gridView);

        // Six tiles in the same order as cases 0 to 5 in HomeGridItemClickListener; every badge
        // starts at "0", which the adapter hides.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_income);
        map.put("ItemBadge", "0");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_detail);
        map.put("ItemBadge", "0");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_withdrawal);
        map.put("ItemBadge", "0");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_flaunt);
        map.put("ItemBadge", "0");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_invite);
        map.put("ItemBadge", "0");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_more);
        map.put("ItemBadge", "0");
        list.add(map);

        gridAdapter = new HomeGridAdapter(this, list);
        topView = LayoutInflater.from(this).inflate(R.layout.activity_home_top, null);
        nameText = (TextView) topView.findViewById(R.id.tv_name);
        amountText = (TextView) topView.findViewById(R.id.tv_amount);
        todayIncomeText = (TextView) topView.findViewById(R.id.tv_today_income);
        withdrawalText = (TextView) topView.findViewById(R.id.tv_withdrawal);
        avatarImage = (ImageView) topView.findViewById(R.id.img_avatar);
        // The header carries the profile views looked up just above, and they stay reachable
        // through these fields after it is attached.
        gridView.addHeaderView(topView);

        bottomView = LayoutInflater.from(this).inflate(R.layout.home_bottom_flipper, null);
        flipper = (NotifiableViewFlipper) bottomView.findViewById(R.id.flipper);
        flipper.setOnFlipListener(this);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
        flipperChild1 = (LinearLayout) bottomView.findViewById(R.id.flipper_child1);
        // The tags let onShowNext tell which of the two children the flipper is now showing.
        flipperChild1.setTag("flipper_child1");
        flipperChild2 = (LinearLayout) bottomView.findViewById(R.id.flipper_child2);
        flipperChild2.setTag("flipper_child2");
        bottomAvatar1 = (RoundImageView) flipperChild1.findViewById(R.id.img_bottom_avatar);
        bottomDesc1 = (TextView) flipperChild1.findViewById(R.id.tv_des);
        bottomAvatar2 = (RoundImageView) flipperChild2.findViewById(R.id.img_bottom_avatar);
        bottomDesc2 = (TextView) flipperChild2.findViewById(R.id.tv_des);

        gridView.addFooterView(bottomView, null, false);

        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new HomeGridItemClickListener(this));

        // A launch extra is_new of "1" opens the dialog for entering an invite code, dimming the
        // screen with maskView.
        if ("1".equals(getIntent().getStringExtra("is_new"))) {
            DialogHelper.showAddInviteCodeDialog(this, maskView);
        }

        // Shows the locally saved profile at once; onResume then requests a fresh copy from the
        // server.
        user = UserPrefs.loadUser();
        refreshUserInfo();
        StartupHelper.init(this);
    }

    // 显示用户数据
    final void refreshUserInfo() {
        // A u_disable value of "1" marks the account as frozen and appends a notice to the name.
        if ("1".equals(user.getU_disable())) {
            nameText.setText(user.getU_name() + "（已冻结）");
        } else {
            nameText.setText(user.getU_name());
        }

        // A null or blank account becomes an empty string before it is formatted into the amount
        // text.
        if (StringUtils.isNullOrBlank(user.getU_account()))
            user.setU_account("");

        amountText.setText(String.format(getString(R.string.tv_account_count), user.getU_account()));
        String s = amountText.getText().toString();
        Spannable spannable = new SpannableString(s);
        // Enlarges the text from the third character up to, but not including, the last one; for a
        // 10-character string the span covers indices 2 to 8.
        spannable.setSpan(new AbsoluteSizeSpan(getResources()
                        .getDimensionPixelSize(R.dimen.home_largest_size)), 2, s.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(spannable);

        todayIncomeText.setText(String.format(getString(R.string.tv_today_income), user.getU_today_income()));

        // The withdrawal line shows only for a value that parses to a number above zero: "0" or
        // "0.00" hide it, "12.5" shows it, and a non-numeric string makes Double.valueOf throw.
        if (StringUtils.isNullOrBlank(user.getU_withdrawals())
                || !(Double.valueOf(user.getU_withdrawals()) > 0)) { // 不显示
            withdrawalText.setVisibility(View.GONE);
        } else { // 显示
            withdrawalText.setText(String.format(getString(R.string.tv_withdrawal), user.getU_withdrawals()));
            withdrawalText.setVisibility(View.VISIBLE);
        }
        LogUtil.d("avatar", UserPrefs.loadUser().getU_avatar() + "/200");
        LogUtil.d("img_avatar.getTag()", avatarImage.getTag()+"");

        // 显示头像
        if (avatarImage.getTag() == null) {
            imageLoader.setDefaultImage(R.drawable.portrait);
            imageLoader.display(UserPrefs.loadUser().getU_avatar() + "/200", avatarImage);
        }

        // Rebuilds the grid's visible children so the header and tiles draw the new values.
        gridView.invalidateViews();
    }

    // 加载用户数据
    private void loadUserInfo() {
        SignedRequestParams params = new SignedRequestParams();
        // Each call builds a new client with a 30-second timeout; UserInfoResponseHandler handles
        // the reply and also ends the pull-to-refresh spinner.
        AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30 * 1000);
        client.post(params.buildUrl("https://www.api-host.example/apiv1/user/index"), params,
                new UserInfoResponseHandler(this));
    }

    // 加载最新收益列表
    private void loadLatestEarn() {
        SignedRequestParams params = new SignedRequestParams();
        // Same request setup as loadUserInfo; LatestEarnResponseHandler replaces latestList and
        // fills both flipper children.
        AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30 * 1000);
        client.post(params.buildUrl("https://www.api-host.example/apiv1/earn/getLastest"), params,
                new LatestEarnResponseHandler(this));
    }

    // 展示一条最新收益
    void showLatestEarn(UserTasKModel userTask, RoundImageView avatar, TextView textView) {

        imageLoader.setDefaultImage(R.drawable.portrait);
        imageLoader.display(userTask.getU_avatar(),avatar);
        String userName = userTask.getU_name();
        String created = userTask.getUe_created();
        String t_title = userTask.getT_title();
        String ue_reward = userTask.getUe_reward();
        // Only the name gets a default here; created and t_title are measured by length below, so
        // they must not be null.
        if (StringUtils.isNullOrBlank(userName))
            userName = "";
        // The text is name, space, time, space, 分享《title》赚了, amount, 元; the fixed characters
        // before the amount, not counting name, time and title, add up to 8.
        String s = userName + " " + created + " " + "分享" + "《" + t_title + "》" + "赚了" + ue_reward + "元";
        Spannable spannable = new SpannableString(s);
        // The grey span covers exactly the time, from just after the space following the name to
        // the end of created.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), userName.length() + 1,
                userName.length() + created.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount starts at name + time + title lengths + 8 and ends before the final 元. For
        // name "Li", time "10:05", title "ABC" and reward "1.5", s has 22 characters and the span
        // runs from 18 to 21, covering "1.5".
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6b49")),
                userName.length() + created.length() + t_title.length() + 8, s.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same range as the colour span, so the amount is also drawn larger.
        spannable.setSpan(new AbsoluteSizeSpan(getResources()
                        .getDimensionPixelSize(R.dimen.home_Lastest_money_size)), userName.length()
                        + created.length() + t_title.length() + 8, s.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Each call moves to the next entry, so two calls in a row fill the two children with
        // consecutive items.
        latestIndex++;
    }

    @Override
    public void onRefresh() {
        // UserInfoResponseHandler.onFinish clears the spinner after both success and failure.
        swipeRefresh.setRefreshing(true);
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the footer only when an earlier response left entries to show.
        if (!latestList.isEmpty() && !flipper.isFlipping()) {
            flipper.startFlipping();
        }
        loadUserInfo();
        // Each pending flag opens its screen on the next resume and is then cleared, so that
        // screen opens only once.
        if (QCApplication.pendingTaskList) {
            openActivity(new Intent(this, TaskListActivity.class));
            QCApplication.pendingTaskList = false;
        }
        if (QCApplication.pendingDetails) {
            openActivity(new Intent(this, DetailsActivity.class));
            QCApplication.pendingDetails = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here pairs with the restart in onResume, so the flipper does not run while the
        // screen is hidden.
        flipper.stopFlipping();
        PgyUpdateManager.unregister();
    }

    @Override
    public void onShowPrevious(NotifiableViewFlipper flipper) {

    }

    @Override
    public void onShowNext(NotifiableViewFlipper flipper) {
        LinearLayout child;
        // Picks the child that is now current by its tag, then fills it with the next entry.
        if ("flipper_child1".equals(flipper.getCurrentView().getTag())) {
            child = flipperChild1;
        } else {
            child = flipperChild2;
        }
        RoundImageView avatar = (RoundImageView) child.findViewById(R.id.img_bottom_avatar);
        TextView textView = (TextView) child.findViewById(R.id.tv_des);
        LogUtil.d("onSHowNext", "flipper.stopFlipping()" + latestIndex);
        // Once the list is used up, the index is reset and a fresh list is requested, and the
        // current child keeps its old text. With five entries, the flips after the first load show
        // items 2, 3 and 4, and the next flip reloads.
        if (latestIndex < latestList.size()) {
            showLatestEarn(latestList.get(latestIndex), avatar, textView);
        } else {
            latestIndex = 0;
            loadLatestEarn();
        }
    }

    // 按两次退出
    @Override
    public void onBackPressed() {
        // A second press within 3000 ms exits. Presses 2.5 s apart finish the activity; presses
        // 3.5 s apart show the toast again and restart the window.
        if (System.currentTimeMillis() - lastBackTime > 3000) {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            // The exit flag set here is cleared again in SplashActivity.onCreate.
            QCApplication.exiting = true;
            finish();
        }
    }


}
