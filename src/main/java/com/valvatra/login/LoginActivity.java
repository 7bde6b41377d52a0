/*
 * Login screen that sizes a square header image from the screen width and attaches a click
 * listener for WeChat login. Back needs two presses within three seconds to close the activity.
 */
package com.valvatra.login;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.common.ScreenHelper;
import com.valvatra.ui.DensityUtil;

public class LoginActivity extends BaseActivity {
    private ImageView bgImage;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.setContentView(R.layout.activity_login);
        this.initViews();
    }

    void initViews() {
        this.bgImage = (ImageView) this.findViewById(R.id.img_login_bg);
        final LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) this.bgImage.getLayoutParams();
        // Screen width is a shared static; it is measured here only when still zero, e.g. when the
        // guide was skipped.
        if (ScreenHelper.screenWidth == 0) {
            ScreenHelper.measureScreen(this);
        }
        imgParams.width = ScreenHelper.screenWidth - DensityUtil.dp2px(this, 160.0F);
        // Height copies width to keep the image square, e.g. 1080 minus 480 gives 600 by 600.
        imgParams.height = imgParams.width;
        this.bgImage.setLayoutParams(imgParams);
        final LinearLayout btnWechat = (LinearLayout) this.findViewById(R.id.lin_login_wechat);
        btnWechat.setOnClickListener(new WechatClickListener(this));
    }

    @Override
    public void onBackPressed() {
        final long now = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the toast. A second press
        // 2000 ms later finishes the activity, while one 3500 ms later shows the toast again and
        // restarts the window.
        if (now - this.lastBackPressTime > 3000) {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }
}
