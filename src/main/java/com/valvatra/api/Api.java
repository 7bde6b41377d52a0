/*
 * Static entry points for the app's server calls. Each method builds a SignedRequestParams, which
 * already carries the stored user key, adds its own fields, creates a SignedHttpClient with a
 * 30-second timeout, turns the endpoint path into a signed URL and posts asynchronously with a
 * handler that acts on the reply. buildUrl runs after every put, since the signature covers only
 * the parameters present when it is called.
 */
package com.valvatra.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

public class Api {

	/**
	 * Endpoint paths appended to the shared base URL; five of them are posted from this class.
	 */
	public static final String USER_INDEX = "user/index";

	public static final String USER_LOGIN = "user/login";

	public static final String TASK_LIST_ALL = "task/listAll";

	public static final String NOTICE_LIST_ALL = "notice/listAll";

	public static final String TASK_SHARE = "task/share";

	public static final String TASK_VIEW = "task/view";

	public static final String TASK_FINISH = "task/finish";

	public static final String EARN_GET_LATEST = "earn/getLastest";

	public static final String EARN_LIST_ALL = "earn/listAll";

	public static final String WITHDRAWAL_LIST_ALL = "withdrawal/listAll";

	public static final String WITHDRAWAL_ADD = "withdrawal/add";

	public static final String USER_ADD_INVITE_CODE = "user/addInviteCode";

	public static final String USER_GET_INVITE_CODE = "user/getInviteCode";

	public static final String USER_REPORT_LOCATION = "user/reportLocation";

	/**
	 * On a successful reply the handler stores the user and opens the home screen.
	 */
	public static void login(final Activity activity, String openid, String name, String avatar, String unionid){
		final SignedRequestParams params = new SignedRequestParams();
        params.put("openId", openid);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("unionId", unionid);
        final AsyncHttpClient client = new SignedHttpClient();
        // Timeout in milliseconds, so 30000 is 30 seconds.
        client.setTimeout(30000);
        // The URL carries the common device fields and the signature, while the put fields travel
        // in the post body.
        final String url = params.buildUrl("https://api.example/apiv1/" + USER_LOGIN);
        client.post(url, params, new LoginResponseHandler(activity));
	}

	public static void finishTask(final Activity activity,String uKey, String tKey){
		final SignedRequestParams params = new SignedRequestParams();
        params.put("uKey", uKey);
        params.put("tKey", tKey);
        final AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        final String url = params.buildUrl("https://api.example/apiv1/" + TASK_FINISH);
        client.post(url, params, new TaskFinishResponseHandler(activity));
	}

	/**
	 * The dialog is passed through so the handler can dismiss it, which it does only when the code
	 * is accepted.
	 */
	public static void addInviteCode(final Activity activity,String invitecode, Dialog dialog){
		final SignedRequestParams params = new SignedRequestParams();
        params.put("inviteCode", invitecode);
        final AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        final String url = params.buildUrl("https://api.example/apiv1/" + USER_ADD_INVITE_CODE);
        client.post(url, params, new AddInviteCodeResponseHandler(dialog, activity));
	}

	/**
	 * Sends only the user key added by the constructor; the handler saves the returned invite data
	 * to preferences.
	 */
	public static void getInviteCode(){
		final SignedRequestParams params = new SignedRequestParams();
        final AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        final String url = params.buildUrl("https://api.example/apiv1/" + USER_GET_INVITE_CODE);
        client.post(url, params, new GetInviteCodeResponseHandler());
	}

	public static void reportLocation(final Context context,String longitude, String latitude){
		final SignedRequestParams params = new SignedRequestParams();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        final AsyncHttpClient client = new SignedHttpClient();
        client.setTimeout(30000);
        final String url = params.buildUrl("https://api.example/apiv1/" + USER_REPORT_LOCATION);
        // The handler leaves the reply to the base class and does not act on it.
        client.post(url, params, new ReportLocationResponseHandler());
	}
}
