/*
 * Forwards a tap on the WeChat login row to SocialLogin.loginWithWeChat, passing the owning
 * LoginActivity.
 */
package com.valvatra.login;

import android.view.View;

import com.valvatra.ui.SocialLogin;

class WechatClickListener implements View.OnClickListener {
    final LoginActivity activity;

    WechatClickListener(final LoginActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(final View view) {
        SocialLogin.loginWithWeChat(this.activity);
    }

}
