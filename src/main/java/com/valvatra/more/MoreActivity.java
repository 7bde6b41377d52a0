/*
 * Builds the menu screen. initViews wires the title bar, fills menuItems from parallel arrays,
 * adds a logout footer and attaches MoreAdapter and MoreItemClickListener. Row positions are
 * shared by index across these classes, and row 5 is the version row. menuItems, menuTitles and
 * adapter are package-visible because the listener and the version-check callback read them.
 */
package com.valvatra.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pgyersdk.update.PgyUpdateManager;
import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	private TextView backButton;
	private TextView nextButton;
	private TextView titleView;
	
	private ImageView iconView;
	private ListView listView;
	private TextView logoutButton;
	
	List<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();
	
	String[] menuTitles = {"微信号","我的邀请码","常见问题","客服中心","商务合作","版本更新","关于我们"};
	MoreAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initViews();
		
		// Runs after initViews because VersionCheckCallback writes into menuItems.get(5) and calls
		// adapter.notifyDataSetChanged, both of which initViews sets up.
		PgyUpdateManager.register(MoreActivity.this, new VersionCheckCallback(this));
	}

	private void initViews() {
		backButton = (TextView)findViewById(R.id.btn_pre);
		backButton.setOnClickListener(this);
		
		titleView = (TextView)findView(R.id.title);
		nextButton = (TextView)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);
		titleView.setText("更多");
		
		listView = (ListView)findViewById(R.id.listView);
        
        initMenuItems();
        
        View outView = LayoutInflater.from(this).inflate(R.layout.more_bottom, null);
        logoutButton = (TextView)outView.findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        // The footer holds the logout button, which has its own click listener. Its list position,
        // 7, matches no case in MoreItemClickListener.
        listView.addFooterView(outView);
        listView.setFooterDividersEnabled(false);
        
        adapter = new MoreAdapter(this, 0, menuItems); 
        listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
	}

	private void initMenuItems() {
		Integer[] icons = {R.drawable.icon_wechat,				R.drawable.icon_more_invite, R.drawable.icon_question,				   R.drawable.icon_customer,            R.drawable.icon_cooperation, R.drawable.icon_version_check, R.drawable.icon_id};	        
		String versionStr = "已经是最新版本" + AppUtil.getVersionName(this);
		String[]  values  = {UserPrefs.loadUser().getU_name(),  UserPrefs.readEncryptedString("u_invitecode"), "", 			  "", "", versionStr, ""};
		String[]  isShow  = {"1", "1", "1", "1", "1","1","1"};

		
		// The loop runs icons.length (7) times and indexes menuTitles, values and isShow with the
		// same i, so all four arrays must keep the same length and order. The icon id is stored as
		// a string and parsed back by MoreAdapter, and every isShow is "1", which shows the arrow.
		for (int i = 0; i < icons.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("icon", icons[i]+"");
			map.put("title", menuTitles[i]);
			map.put("value", values[i]);
			map.put("isShow", isShow[i]);
	
			menuItems.add(map);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_pre:
			goBack();
			break;
		case R.id.btn_logout:
			// With setCancelable(false), Back and taps outside the dialog don't close it; only its
			// two buttons do.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("你确定要退出当前账户?")
			       .setCancelable(false)
			       .setPositiveButton("确定", new LogoutConfirmListener(this))
			       .setNegativeButton("取消",  new LogoutCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			break;
	
		default:
			break;
		}
		
	}
}
