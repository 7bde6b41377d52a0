/*
 * Closes its dialog, then shares an invite to WeChat built from the stored invite text and link.
 * Each of these is replaced by a built-in fallback when missing or blank. The title is the app
 * name plus a fixed suffix, and the share icon is a fixed drawable.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valvatra.R;
import com.valvatra.common.UserPrefs;

class ShareClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    
    ShareClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String inviteContent = UserPrefs.readEncryptedString("u_invitetext");
        String inviteUrl = UserPrefs.readEncryptedString("u_invitecodeurl");
        if (StringUtils.isNullOrBlank(inviteContent)) {
            inviteContent = "新用户即获0~3元！";
        }
        if (StringUtils.isNullOrBlank(inviteUrl)) {
            inviteUrl = "https://www.app.example/index/user";
        }
        ShareUtils.shareToWeChat(activity,
                activity.getString(R.string.app_name) + "--快来赚钱", inviteContent, inviteUrl, "",
                R.drawable.app_icon_share);
    }
}
