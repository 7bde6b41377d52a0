/*
 * Shows the logged-in user's avatar and name from UserPrefs.loadUser under a fixed title. The
 * avatar loads through the inherited imageLoader, with the portrait drawable set as its default
 * before the load starts. The stored avatar address gets "/200" appended before it is loaded.
 */
package com.valvatra.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.common.UserPrefs;

public class UserInfoActivity extends BaseActivity {
	private TextView backButton;
	private TextView nextButton;
	private TextView titleView;
	
	private ImageView avatarView;
	private TextView nameView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initViews();
	}

	private void initViews() {
		backButton = (TextView)findViewById(R.id.btn_pre);
		backButton.setOnClickListener(this);
		
		titleView = (TextView)findView(R.id.title);
		nextButton = (TextView)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);
		titleView.setText("微信号");
		
		avatarView = (ImageView) findViewById(R.id.img_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		imageLoader.setDefaultImage(R.drawable.portrait);		
		imageLoader.displayImage(UserPrefs.loadUser().getU_avatar() + "/200", avatarView);
		
		nameView.setText(UserPrefs.loadUser().getU_name());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Only the back button is handled; every other id, including the visible next button,
		// falls to default.
		switch (v.getId()) {
		case R.id.btn_pre:
			goBack();
			break;
			
		default:
			break;
		}
		
	}
}
