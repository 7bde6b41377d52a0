/*
 * Shares to WeChat chat or WeChat Moments through one static UMSocialService, which SocialLogin
 * also uses for sign-in. A successful Moments share that carries a task key reports the task as
 * done through Api.finishTask.
 */
package com.valvatra.ui;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.valvatra.api.Api;
import com.valvatra.common.UserPrefs;

/**
 * 微信分享。分享任务到朋友圈成功后记录任务完成。
 */
public class ShareUtils {

    public static UMSocialService socialService = new UMSocialService();

    public static void shareToWeChat(Activity activity, String title, String content, String url,
            String imageUrl, int imageRes) {
        // The share result is ignored, so nothing follows a chat share.
        socialService.share(activity, UMSocialService.WEIXIN, title, content, url, new UMSocialService.SnsPostListener() {
            @Override
            public void onComplete(String platform, int status) {
            }
        });
    }

    public static void shareToWeChatCircle(final Activity activity, String title, String content, String url,
            String imageUrl, int imageRes, final String taskKey) {
        socialService.share(activity, UMSocialService.WEIXIN_CIRCLE, title, content, url,
                new UMSocialService.SnsPostListener() {
                    @Override
                    public void onComplete(String platform, int status) {
                        // Both a success status and a non-blank key are needed; a cancelled or
                        // failed share, or one without a task, reports nothing.
                        if (status == UMSocialService.STATUS_OK && !StringUtils.isNullOrBlank(taskKey)) {
                            // The user is loaded when the callback runs, so the key used is the
                            // one stored then, not the one stored at share time.
                            Api.finishTask(activity, UserPrefs.loadUser().getU_key(), taskKey);
                        }
                    }
                });
    }
}
