/*
 * Handles broadcasts from the JPush SDK and, when the user taps a notification, opens the matching
 * screen. Registration IDs, custom messages, received notifications and rich-push callbacks are
 * only logged. On a tap, the JSON extras decide the screen: status "finished" targets
 * DetailsActivity and any other status targets TaskListActivity. The target opens directly only
 * while the app process is alive, a user key is stored and QCApplication is not exiting. Otherwise
 * SplashActivity is launched and a static QCApplication flag records which screen was wanted.
 */
package com.valvatra.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valvatra.QCApplication;
import com.valvatra.SplashActivity;
import com.valvatra.common.UserPrefs;
import com.valvatra.task.DetailsActivity;
import com.valvatra.task.TaskListActivity;
import com.valvatra.ui.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// bundleToString reads the notification ID as an int and every other key as a string.
		Log.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

			// EXTRA_EXTRA carries the JSON object of custom fields attached to the tapped
			// notification.
			String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				// Only the package name is used, for the process-name match in isAppRunning; if
				// the lookup throws NameNotFoundException, nothing is launched.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String packageName = packageInfo.packageName;
				// An exact "{}" means no custom fields, so the tap opens nothing; any other text,
				// even "{ }", is parsed.
				if (!"{}".equals(content)) {
					try {
						JSONObject jsonContent = new JSONObject(content);
						// A missing status becomes "", which selects the task-list branch; for
						// example {"status":"pending"} opens TaskListActivity while
						// {"status":"finished"} opens DetailsActivity.
						String status = jsonContent.has("status") ? jsonContent.getString("status") : "";
						if ("finished".equals(status)) {
							// If any one of these checks fails, the splash path is taken instead.
							if (isAppRunning(context, packageName) && !StringUtils.isNullOrBlank(UserPrefs.loadUser().getU_key()) && !QCApplication.exiting) {
								Intent showDetails = new Intent(context, DetailsActivity.class);
								// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context
								// is not an activity; CLEAR_TOP reuses an existing instance and
								// drops the activities above it.
								showDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								context.startActivity(showDetails);
							} else {
								Intent showMain = new Intent(context, SplashActivity.class);
								showMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								// The flag is set before the splash starts, so it is already in
								// place when the splash runs.
								QCApplication.pendingDetails = true;
								context.startActivity(showMain);
							}
						} else {
							if (isAppRunning(context, packageName) && !StringUtils.isNullOrBlank(UserPrefs.loadUser().getU_key()) && !QCApplication.exiting) {
								Intent showTask = new Intent(context, TaskListActivity.class);
								showTask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								context.startActivity(showTask);
							} else {
								Intent showMain = new Intent(context, SplashActivity.class);
								showMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								QCApplication.pendingTaskList = true;
								context.startActivity(showMain);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			Log.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		// The raw extras string is appended again after the loop, with no leading newline.
		sb.append("bundle.getString(JPushInterface.EXTRA_EXTRA)   " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		return sb.toString();
	}

	/**
	 * Matches a running process whose name equals the package name, which is the app's default
	 * process; returns false when no entry matches.
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runs = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo run : runs) {
			if (run.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

}
