/*
 * Base for the app's screens. Each instance owns a Gson for JSON and an ImageLoader created in
 * onCreate. openActivity and goBack pair a start or a finish with a slide animation. Subclasses
 * inherit an empty onClick, so they can pass this to setOnClickListener and override it.
 */
package com.valvatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.yj.image.browse.loader.ImageLoader;

/**
 * 所有界面的基类：JSON 解析、图片加载和带动画的界面切换。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public Gson gson = new Gson();
    public ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageLoader stays null until this line runs, so it must not be used from field
        // initialisers or before super.onCreate.
        imageLoader = new ImageLoader(this);
    }

    // 打开新界面，从右侧滑入
    public void openActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must come straight after startActivity or finish to apply to
        // that transition. goBack uses the mirrored pair, so the closing screen leaves to the
        // right.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    // 返回上一界面，向右侧滑出
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and the method then returns false. A network
        // that exists but is still connecting also gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isActivityValid(Activity activity) {
        // A finishing activity counts as invalid, so callbacks that arrive after finish can skip
        // their UI work.
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onClick(View v) {
    }
}
