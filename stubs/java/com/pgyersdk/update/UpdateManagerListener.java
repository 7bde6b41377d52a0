/*
 * Malformed update JSON gives an AppBean of two empty strings, and the download hands the URL to
 * another app.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the update service's callback: onNoUpdateAvailable() when up to date,
 * onUpdateAvailable(String) with the update JSON.
 */
public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String json);

    /** Reads the update JSON, {"versionName": …, "downloadURL": …}. */
    public AppBean getAppBeanFromString(String json) {
        try {
            JSONObject update = new JSONObject(json);
            return new AppBean(update.optString("versionName"), update.optString("downloadURL"));
        } catch (JSONException e) {
            return new AppBean("", "");
        }
    }

    /** Hands the download URL to the system. */
    public static void startDownloadTask(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
