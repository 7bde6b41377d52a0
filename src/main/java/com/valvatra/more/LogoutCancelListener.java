/*
 * Negative button of the logout dialog in MoreActivity; it only cancels the dialog and leaves
 * stored user data untouched.
 */
package com.valvatra.more;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener
{

	final MoreActivity activity;

	LogoutCancelListener(
			MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
