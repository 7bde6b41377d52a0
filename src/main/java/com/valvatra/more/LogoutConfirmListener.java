/*
 * Positive button of the logout dialog: it clears stored user data through
 * UserPrefs.clearPreservingFirstUse, opens LoginActivity in a fresh task, then logs out of WeChat.
 */
package com.valvatra.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.valvatra.common.UserPrefs;
import com.valvatra.login.LoginActivity;
import com.valvatra.ui.SocialLogin;

class LogoutConfirmListener implements DialogInterface.OnClickListener
{

	final MoreActivity activity;

	LogoutConfirmListener(
			MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserPrefs.clearPreservingFirstUse();
		Intent intent = new Intent(activity, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK drops the existing task's activities, so Back from the
		// login screen can't return to MoreActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		SocialLogin.logoutWeChat(activity);
	}
}
