/*
 * Launch screen that picks the first destination and opens it after a short delay. A saved user
 * key leads to HomeActivity and a stored first_use value to LoginActivity, each after 2000 ms;
 * otherwise the guide opens after 1000 ms. SplashHandler opens the chosen screen and then finishes
 * the splash. On an emulator the screen finishes before any of this.
 */
package com.valvatra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valvatra.common.ScreenHelper;
import com.valvatra.common.UserPrefs;
import com.valvatra.device.DeviceHelper;
import com.valvatra.guide.GuideManagerActivity;
import com.valvatra.login.LoginActivity;
import com.valvatra.ui.OnlineConfigLoader;
import com.valvatra.ui.StartupHelper;
import com.valvatra.ui.StringUtils;

public class SplashActivity extends BaseActivity {

    private static final int MSG_GO_HOME = 11100;
    private static final int MSG_GO_LOGIN = 11101;
    private static final int MSG_GO_GUIDE = 11102;

    SplashHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the exit flag that HomeActivity sets when the user backs out.
        QCApplication.exiting = false;
        getWindow().getDecorView().setBackgroundResource(R.drawable.splash);
        setContentView(R.layout.splash);
        // 判断是否为模拟器
        if (DeviceHelper.isEmulator(this)) {
            Toast.makeText(this, "钱橙不支持当前设备", Toast.LENGTH_SHORT).show();
            // Returns right after finishing, so nothing is scheduled and the setup below is
            // skipped.
            finish();
            return;
        } else {
            // 延时跳转
            handler = new SplashHandler();
            if (!StringUtils.isNullOrBlank(UserPrefs.loadUser().getU_key())) {
                handler.sendEmptyMessageDelayed(MSG_GO_HOME, 2000);
            } else if (!StringUtils.isNullOrBlank(UserPrefs.readEncryptedString("first_use"))) {
                handler.sendEmptyMessageDelayed(MSG_GO_LOGIN, 2000);
            } else {
                handler.sendEmptyMessageDelayed(MSG_GO_GUIDE, 1000);
            }
        }
        // The screen size measured here is read later by layout code such as HomeGridAdapter.
        ScreenHelper.measureScreen(this);
        JPushInterface.init(this);

        StartupHelper.init(this);
        OnlineConfigLoader.loadOnlineConfig(this);
    }

    class SplashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GO_HOME:
                    openActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    break;
                case MSG_GO_LOGIN:
                    openActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    break;
                case MSG_GO_GUIDE:
                    openActivity(new Intent(SplashActivity.this, GuideManagerActivity.class));
                    break;
            }
            // The splash finishes after handling any message, so it never stays behind the screen
            // it opened.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay ends opens nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
