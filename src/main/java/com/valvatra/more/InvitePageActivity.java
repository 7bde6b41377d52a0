/*
 * Shows the user's invite code and shares an invite message to WeChat. initViews fills in the code
 * and the title, then loads the invite text and link from UserPrefs, using fixed defaults when
 * either one is null or blank. onClick later reads those two fields to build the share for the
 * circle button or the chat button, so initViews must run before any click.
 */
package com.valvatra.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.ShareUtils;
import com.valvatra.ui.StringUtils;

public class InvitePageActivity extends BaseActivity {
	private TextView prevButton;
	private TextView nextButton;
	private TextView inviteCodeView;
	private TextView circleButton;
	private TextView weixinButton;
	private TextView titleView;
	
	/**
	 * Both start empty and are set in initViews, where a blank stored value is swapped for its
	 * default, so neither is blank when a share button is tapped.
	 */
	String inviteText = "";
	String inviteUrl  = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_page);
		initViews();
	}
	

	private void initViews() {
		prevButton = (TextView)findViewById(R.id.btn_pre);
		titleView = (TextView)findViewById(R.id.title);
		
		nextButton = (TextView)findViewById(R.id.btn_next);
		nextButton.setVisibility(View.GONE);
		
		prevButton.setClickable(true);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		inviteCodeView = (TextView)findViewById(R.id.tvInviteCode);
		inviteCodeView.setText(UserPrefs.readEncryptedString("u_invitecode"));
		
		circleButton = (TextView)findViewById(R.id.btn_circle);
		weixinButton = (TextView)findViewById(R.id.btn_weixin);
		circleButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		
		titleView.setText(getIntent().getStringExtra("title"));
		inviteText = UserPrefs.readEncryptedString("u_invitetext");
		inviteUrl  = UserPrefs.readEncryptedString("u_invitecodeurl");
		
		if(StringUtils.isNullOrBlank(inviteText)) {
			inviteText ="新用户即获0~3元！";
		}
		
		if(StringUtils.isNullOrBlank(inviteUrl)) {
			inviteUrl = "https://www.portal.example/index/user";
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_pre:
			goBack();
			break;
		// Both share buttons put the app name at the start of the title. The circle share also
		// appends the invite text to the title, while the chat share passes it only as the
		// description.
		case R.id.btn_circle:
			// 调用微信分享
			ShareUtils.shareToWeChatCircle(this, getString(R.string.app_name)+"--快来赚钱 "+inviteText, inviteText, inviteUrl, "", R.drawable.app_icon_share, "");
			break;
		case R.id.btn_weixin:
			// 调用微信分享
			ShareUtils.shareToWeChat(this, getString(R.string.app_name)+"--快来赚钱", inviteText, inviteUrl, "", R.drawable.app_icon_share);
			break;


		default:
			break;
		}
	}

}
