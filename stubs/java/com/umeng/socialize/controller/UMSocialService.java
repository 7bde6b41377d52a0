/*
 * Share and sign-in call their listener before returning, on the caller's thread; a malformed
 * profile cancels sign-in, and absent profile keys become empty strings.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social service, for WeChat share and sign-in; no WeChat app or server is
 * here. A share is kept as lastShare and reported done to its listener. Sign-in answers at once
 * with the profile in the system property wechat.profile ({"openid", "nickname", "avatar",
 * "unionid"}), or is cancelled when none is given.
 */
public class UMSocialService {

    public static final String WEIXIN = "WEIXIN";
    public static final String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
    public static final int STATUS_OK = 200;

    public interface SnsPostListener {
        void onComplete(String platform, int status);
    }

    public interface AuthListener {
        void onComplete(Map<String, String> profile);

        void onCancel();
    }

    /** What one share carried. */
    public static class Share {
        public final String platform, title, content, url;

        Share(String platform, String title, String content, String url) {
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.url = url;
        }
    }

    public static class SocializeConfig {
        /** Sign-in answers at once here, so no sign-in is ever under way to take a result. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    private final SocializeConfig config = new SocializeConfig();
    public Share lastShare;
    public boolean signedIn;

    public SocializeConfig getConfig() {
        return config;
    }

    public void share(Activity activity, String platform, String title, String content, String url,
            SnsPostListener listener) {
        lastShare = new Share(platform, title, content, url);
        listener.onComplete(platform, STATUS_OK);
    }

    public void login(Activity activity, AuthListener listener) {
        String given = System.getProperty("wechat.profile");
        if (given == null || given.trim().length() == 0) {
            listener.onCancel();
            return;
        }
        Map<String, String> profile = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(given);
            for (String key : new String[] {"openid", "nickname", "avatar", "unionid"}) {
                profile.put(key, json.optString(key));
            }
        } catch (Exception e) {
            listener.onCancel();
            return;
        }
        signedIn = true;
        listener.onComplete(profile);
    }

    public void logout(Context context) {
        signedIn = false;
    }
}
