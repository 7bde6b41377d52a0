/*
 * Lists the payout options that the stored flags allow and opens AlipayActivity for the chosen
 * one. Each onResume requests user info, and UserInfoHandler fills userModel when the reply
 * arrives. A tap passes that model's account value on as the remaining balance. Types "1" and "2"
 * open the same screen, which switches its layout on the type extra.
 */
package com.valvatra.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.api.SignedHttpClient;
import com.valvatra.api.SignedRequestParams;
import com.valvatra.common.UserPrefs;
import com.valvatra.model.UserModel;
import com.valvatra.ui.OnlineConfigLoader;
import com.valvatra.ui.StringUtils;

public class WithdrawalMainActivity extends BaseActivity {

    private TextView prevButton;
    private ImageView headerImage;
    private TextView titleView;
    // 支付宝提现
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    /**
     * Package-private so UserInfoHandler can assign it; null until the first user-info reply with
     * code 0.
     */
    UserModel userModel;
    private TextView nextButton;
    private ProgressBar progressBar;
    String userKey;
    private String withdrawType = "";
    private TextView announceView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_main);
		initViews();
	}
	
	private void initViews() {
		prevButton = (TextView) findViewById(R.id.btn_pre);
		prevButton.setOnClickListener(this);
		
		titleView = (TextView) findView(R.id.title);
		titleView.setText("提现");
		
		nextButton = (TextView) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		announceView = (TextView) findViewById(R.id.tv_transfer_announce);
		OnlineConfigLoader.loadOnlineConfig(this);	
		alipayLayout = (LinearLayout) findViewById(R.id.lin_alipay);
		alipayLayout.setClickable(true);
		alipayLayout.setOnClickListener(this);
		
		// An option is shown only when its stored flag equals "1"; a blank, missing or other value
		// hides it. The flag for the second option below follows the same rule.
		if (!StringUtils.isNullOrBlank(UserPrefs
				.readEncryptedString("transfer_alipay_enable"))) {
			if ("1".equals(UserPrefs
					.readEncryptedString("transfer_alipay_enable"))) {
				alipayLayout.setVisibility(View.VISIBLE);
			} else {
				alipayLayout.setVisibility(View.GONE);	
			}
		}else{
			alipayLayout.setVisibility(View.GONE);
		}
		
		//微信
		weixinLayout = (LinearLayout) findViewById(R.id.lin_weixin);
		weixinLayout.setClickable(true);
		weixinLayout.setOnClickListener(this);
		
		if (!StringUtils.isNullOrBlank(UserPrefs
				.readEncryptedString("transfer_wechat_enable"))) {
			if ("1".equals(UserPrefs
					.readEncryptedString("transfer_wechat_enable"))) {
				weixinLayout.setVisibility(View.VISIBLE);
			} else {
				weixinLayout.setVisibility(View.GONE);	
			}
		}else{
			weixinLayout.setVisibility(View.GONE);
		}
		
		// Shows the stored announcement text as it is.
		announceView.setText(UserPrefs.readEncryptedString("transfer_announce"));
	}
	
	private void loadUserInfo(){
		// Puts no fields into the params before building the signed URL; the timeout matches the
		// withdrawal call's 30 seconds.
		SignedRequestParams params = new SignedRequestParams();
		AsyncHttpClient client = new SignedHttpClient();
		client.setTimeout(30 * 1000);
		String url = params.buildUrl("https://www.sample-app.example/apiv1/user/index");
		client.post(url, params, new UserInfoHandler(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is fetched again after the user returns from a
		// withdrawal screen.
		loadUserInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pre:
			goBack();
			break;
		case R.id.lin_alipay:
			// 支付宝提现
			withdrawType = "1";
			Intent intent = new Intent(this, AlipayActivity.class);
			intent.putExtra("type", withdrawType);
			// Before the user info arrives, userModel is null and no balance extra is added.
			// AlipayActivity then shows 0 and skips its balance check.
			if(userModel!=null){
				intent.putExtra("amount_remain", userModel.getU_account());
			}
			openActivity(intent);
			break;
		case R.id.lin_weixin:
			// 微信提现
			withdrawType = "2";
			Intent weixinIntent = new Intent(this, AlipayActivity.class);
			weixinIntent.putExtra("type", withdrawType);
			if(userModel!=null){
				weixinIntent.putExtra("amount_remain", userModel.getU_account());
			}
			openActivity(weixinIntent);
			break;
		}
	}

}
