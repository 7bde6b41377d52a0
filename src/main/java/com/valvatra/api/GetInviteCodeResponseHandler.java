/*
 * Saves the user's invite code, invite text and download link from a successful reply into
 * encrypted preferences under fixed keys. Nonzero codes are ignored without a message.
 */
package com.valvatra.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valvatra.common.UserPrefs;
import com.valvatra.ui.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetInviteCodeResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtil.i("user/getInviteCode", response.toString());
		super.onSuccess(statusCode, headers, response);
		try {
			final int code = response.getInt("code");
			if(code == 0){
				// All three fields are read before any write, so if one is missing the
				// JSONException skips every write and the old values stay.
				final JSONObject json = response.getJSONObject("data");
				final String inviteCode = json.getString("ui_code");
				final String inviteText = json.getString("invite_text");
				final String inviteCodeUrl = json.getString("download_url");
				UserPrefs.writeEncryptedString("u_invitecode", inviteCode);
				UserPrefs.writeEncryptedString("u_invitetext", inviteText);
				UserPrefs.writeEncryptedString("u_invitecodeurl", inviteCodeUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
