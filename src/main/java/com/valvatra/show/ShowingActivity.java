/*
 * Shows the user's profile summary and lets them share it. initViews binds the views, shows the
 * cached avatar, reads an optional shareUrl extra and starts a signed POST for fresh user info.
 * UserInfoResponseHandler stores the parsed model in userModel and calls refreshViews, which fills
 * in the name, income, days used and task count with enlarged numbers and replaces shareUrl with
 * the server's value. Clicks go back or share to WeChat Moments, and onActivityResult forwards SSO
 * results to the social SDK.
 */
package com.valvatra.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.common.UserPrefs;
import com.valvatra.model.UserModel;
import com.valvatra.ui.DensityUtil;
import com.valvatra.ui.ShareUtils;
import com.valvatra.widget.RoundImageView;
import com.umeng.socialize.sso.UMSsoHandler;

public class ShowingActivity extends BaseActivity {

	private ImageView backButton;
	private TextView shareButton, usageDaysView, incomeView, nameView, taskCountView;
	private RoundImageView avatarView;
	/**
	 * Empty until the response handler replaces it, so a share tapped earlier uses empty model
	 * values.
	 */
	UserModel userModel = new UserModel();
	/**
	 * Holds the intent extra, or "", until refreshViews overwrites it with the server's share URL.
	 */
	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);

		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_pre);
		backButton.setOnClickListener(this);
		shareButton = (TextView) findViewById(R.id.btn_show);
		shareButton.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.tv_name);
		usageDaysView = (TextView) findViewById(R.id.tv_uses_day);
		taskCountView = (TextView) findViewById(R.id.tv_task_count);
		incomeView = (TextView) findViewById(R.id.tv_total_income);
		avatarView = (RoundImageView) findViewById(R.id.img_avatar);
		imageLoader.setLoadingImage(R.drawable.portrait);
		// Uses the user cached in UserPrefs, so an avatar appears before the fetch completes; the
		// portrait drawable shows while it loads.
		imageLoader.display(UserPrefs.loadUser().getU_avatar() + "/200", avatarView);
		if (getIntent().hasExtra("shareUrl")) {
			shareUrl = getIntent().getStringExtra("shareUrl");
		}

		fetchUserInfo();
	}

	final void refreshViews() {
		// Caps the name at 160dp, converted to pixels for the current screen density.
		nameView.setMaxWidth(DensityUtil.dpToPx(this, 160.0F));
		nameView.setText(userModel.getU_name());
		String incomeText = String.format("累计收入\n%s元", userModel.getU_total_account());
		Spannable incomeSpn = new SpannableString(incomeText);
		// The span starts after the four-character label and stops before the trailing unit; for a
		// value of "12.5", the text has length 10 and the span [4,9) covers "\n12.5".
		incomeSpn.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.show_total_size)), 4,
				incomeText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		incomeView.setText(incomeSpn);

		String daysText = String.format("使用天数%s天", userModel.getU_used_days());
		Spannable spn = new SpannableString(daysText);
		// For "使用天数15天", the text has length 7 and the span [4,6) enlarges just "15".
		spn.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.show_uses_day_size)), 4,
				daysText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		usageDaysView.setText(spn);

		String taskCountText = String.format("任务总数%s个", userModel.getU_task_count());
		Spannable taskCountSpn = new SpannableString(taskCountText);
		taskCountSpn.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.show_uses_day_size)), 4,
				taskCountText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		taskCountView.setText(taskCountSpn);
		shareUrl = userModel.getU_share_url();
	}

	private void fetchUserInfo() {
		SignedRequestParams requestParams = new SignedRequestParams();
		AsyncHttpClient client = new SignedHttpClient();
		// The timeout is in milliseconds, so this is 30 seconds.
		client.setTimeout(30 * 1000);
		// The handler keeps this activity so it can update userModel and the views when the
		// response arrives.
		client.post(requestParams.buildUrl("https://www.app-server.example/apiv1/user/index"), requestParams, new UserInfoResponseHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The social SDK needs the activity result to finish SSO authorization; results for
		// request codes with no registered handler are ignored.
		UMSsoHandler ssoHandler = ShareUtils.socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pre:
			goBack();
			break;
		case R.id.btn_show:
			// Passes the server's share text twice, together with the current shareUrl and the
			// share icon.
			ShareUtils.shareToWeChatCircle(this, userModel.getU_share_text(),  userModel.getU_share_text(), shareUrl, "",
					R.drawable.app_icon_share, "");
			break;
		}
	}
}
