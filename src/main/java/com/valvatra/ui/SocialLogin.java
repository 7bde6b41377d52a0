/*
 * Signs in with WeChat through the shared UMSocialService and passes openid, nickname, avatar and
 * unionid from the returned profile to Api.login. Logout goes through the same service.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.valvatra.api.Api;

import java.util.Map;

/**
 * 微信登录：取得微信资料后交给 Api.login；取消则什么都不发。
 */
public class SocialLogin {

    public static void loginWithWeChat(final Activity activity) {
        ShareUtils.socialService.login(activity, new UMSocialService.AuthListener() {
            @Override
            public void onComplete(Map<String, String> profile) {
                // A key missing from the profile map reaches Api.login as null.
                Api.login(activity, profile.get("openid"), profile.get("nickname"), profile.get("avatar"),
                        profile.get("unionid"));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void logoutWeChat(Context context) {
        ShareUtils.socialService.logout(context);
    }
}
