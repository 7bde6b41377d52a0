package com.pgyersdk.h;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the update service's callback: a() when up to date, a(String) with the update JSON.
 */
public abstract class b {

    public abstract void a();

    public abstract void a(String json);

    /** Reads the update JSON, {"versionName": …, "downloadURL": …}. */
    public com.pgyersdk.f.a_2 c(String json) {
        try {
            JSONObject update = new JSONObject(json);
            return new com.pgyersdk.f.a_2(update.optString("versionName"), update.optString("downloadURL"));
        } catch (JSONException e) {
            return new com.pgyersdk.f.a_2("", "");
        }
    }

    /** Hands the download URL to the system. */
    public static void a(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
