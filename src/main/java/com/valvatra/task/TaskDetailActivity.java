/*
 * Shows one task's page in a WebView and lets the user share the task from a slide-up panel.
 * initViews() reads the task's URL, reward, key and icon from the launching intent, sets up the
 * views and the WebView, and starts the first page load; onCreate() then posts the user key and
 * task key to the share endpoint, with ShareInfoHandler receiving the reply. The panel opens and
 * closes through onClick(), and the circle-share button closes it before sharing with the title,
 * shareContent, icon and task key held in fields. Results from other activities go to the social
 * SDK's SSO handler.
 */
package com.valvatra.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.nineoldandroids.animation.ObjectAnimator;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.common.UserPrefs;
import com.valvatra.model.TaskModel;
import com.valvatra.ui.DensityUtil;
import com.valvatra.ui.ShareUtils;
import com.valvatra.ui.StringUtils;
import com.umeng.socialize.sso.UMSsoHandler;

public class TaskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private WebView webView = null;
    FrameLayout shareFrame;
    ProgressBar progressBar;
    private String webUrl = "";
    private String taskKey;
    private ImageButton shareCloseButton;
    private ImageButton circleShareButton;
    TextView shareButton;
    private LinearLayout sharePanel;
    private RelativeLayout popupPanel;
    private View maskView;
    SwipeRefreshLayout swipeRefresh;
    String shareContent = "";
    View loadingView;
    private ImageView loadingImage;
    AnimationDrawable loadingAnimation;
    private TextView backButton;
    private TextView titleView;
    /**
     * Default reward; replaced by the intent's reward extra when jumpUrl is present, and that
     * extra is null if it was not supplied.
     */
    String reward = "0";
    private String taskIcon = "";
    /**
     * errorCode and errorMessage are checked before sharing: a value of 99 together with a
     * non-blank message shows the message instead of sharing.
     */
    int errorCode;
    String errorMessage;
    private boolean sharePanelOpen = false;

    /**
     * Starts as a new TaskModel rather than null, so getT_title() has an object to call when
     * sharing.
     */
    TaskModel taskModel = new TaskModel();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_task_detail);
        initViews();
        // Runs after initViews(), which is where taskKey is read from the intent; without a
        // jumpUrl extra taskKey is still null here.
        submitShare(UserPrefs.loadUser().getU_key(), taskKey);
    }

    void initViews() {
        backButton = (TextView) findViewById(R.id.btn_pre);
        backButton.setVisibility(View.VISIBLE);
        backButton.setClickable(true);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("任务详情");

        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) ((ImageView) findView(R.id.img_loading)).getDrawable();
        loadingAnimation.start();
        maskView = findViewById(R.id.img_mask);
        maskView.setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // Swipe-to-refresh is disabled here, so the first load comes from the direct onRefresh()
        // call at the end of initViews().
        swipeRefresh.setEnabled(false);

        swipeRefresh.setColorSchemeColors(Color.parseColor("#ff5d37"));
        Intent intent = getIntent();
        if (intent.hasExtra("jumpUrl")) {
            // The page URL is the jumpUrl extra followed by "?uKey=" and the stored user's key;
            // the other three extras are read only when jumpUrl is present, otherwise webUrl stays
            // empty.
            webUrl = intent.getStringExtra("jumpUrl") + "?uKey=" + UserPrefs.loadUser().getU_key();
            reward = intent.getStringExtra("reward");
            taskKey = intent.getStringExtra("tKey");
            taskIcon = intent.getStringExtra("t_icon");
        }
        sharePanel = (LinearLayout) findViewById(R.id.lin_share_panel);
        popupPanel = (RelativeLayout) findViewById(R.id.popup_panel);
        shareFrame = (FrameLayout) findViewById(R.id.fr_shared);
        shareFrame.setClickable(true);
        shareFrame.setOnClickListener(this);
        // The share frame starts disabled; the close case in onClick() enables it.
        shareFrame.setEnabled(false);
        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setText("分享");
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        shareCloseButton = (ImageButton) findViewById(R.id.btn_share_close);
        shareCloseButton.setOnClickListener(this);
        circleShareButton = (ImageButton) findViewById(R.id.btn_share_circle);
        circleShareButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.requestFocus();
        webSettings.setLoadWithOverviewMode(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        TaskDetailWebViewClient client = new TaskDetailWebViewClient(this);
        webView.setWebViewClient(client);
        TaskDetailChromeClient chromeClient = new TaskDetailChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // Called last so both the WebViewClient and the WebChromeClient are attached before the
        // first load begins.
        onRefresh();
    }

    private void submitShare(String uKey, String tKey) {
        SignedRequestParams params = new SignedRequestParams();
        params.put("uKey", uKey);
        params.put("tKey", tKey);
        AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        client.post(params.buildUrl("https://www.tasks.example/apiv1/task/share"), params, new ShareInfoHandler(TaskDetailActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SSO handler registered for this request code; a result with no
        // registered handler is ignored here.
        UMSsoHandler ssoHandler = ShareUtils.socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                goBack();
                break;
            case R.id.fr_shared:
                // Opening shows the mask and moves the panel up by the popup panel's height less
                // DensityUtil.dpToPx(this, 2.0f); with a height of 300 and a converted value of 4,
                // translationY becomes -296. The frame is disabled while the panel is open so
                // further clicks on it do nothing.
                maskView.setVisibility(View.VISIBLE);
                // slide the share panel up into view
                ObjectAnimator.ofFloat(sharePanel, "translationY", -popupPanel.getHeight() + DensityUtil.dpToPx(this, 2.0f)).start();
                shareButton.setVisibility(View.GONE);
                shareCloseButton.setVisibility(View.VISIBLE);
                sharePanelOpen = true;
                shareFrame.setEnabled(false);
                break;
            case R.id.btn_share_close:
                maskView.setVisibility(View.GONE);
                // Closing returns the panel to translationY 0, hides the mask and enables the
                // share frame again.
                ObjectAnimator.ofFloat(sharePanel, "translationY", 0).start();
                shareButton.setVisibility(View.VISIBLE);
                shareCloseButton.setVisibility(View.GONE);
                sharePanelOpen = false;
                shareFrame.setEnabled(true);
                break;
            case R.id.btn_share_circle:
                // Runs the close case first, so the panel closes even when the share is then
                // blocked by the error check.
                shareCloseButton.performClick();
                if(!StringUtils.isNullOrBlank(errorMessage) && errorCode == 99){
                    Toast.makeText(this,errorMessage,Toast.LENGTH_LONG).show();
                    return;
                }
                // The task title is passed as both the share title and text, followed by
                // shareContent, the icon from the intent, 0 and the task key.
                ShareUtils.shareToWeChatCircle(this, taskModel.getT_title(), taskModel.getT_title(), shareContent, taskIcon, 0, taskKey);
                break;
        }

    }

    @Override
    public void onRefresh() {
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
