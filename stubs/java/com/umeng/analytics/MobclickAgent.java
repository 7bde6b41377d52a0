/*
 * Parameters load synchronously from a local file on the caller's thread, and a missing or
 * malformed file leaves every parameter empty.
 */
package com.umeng.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Umeng online parameters: updateOnlineConfig loads them from the JSON file that
 * the system property online.config names (stubs/online-config.json in the build) and tells the
 * listener set before; getConfigParams returns one, "" when unknown.
 */
public class MobclickAgent {

    public interface OnlineConfigureListener {
        void onDataReceived(JSONObject params);
    }

    private static JSONObject params = new JSONObject();
    private static OnlineConfigureListener listener;

    public static void updateOnlineConfig(Context context) {
        try {
            String path = System.getProperty("online.config", "stubs/online-config.json");
            params = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            params = new JSONObject();
        }
        if (listener != null) {
            listener.onDataReceived(params);
        }
    }

    public static String getConfigParams(Context context, String key) {
        return params.optString(key);
    }

    public static void setOnlineConfigureListener(OnlineConfigureListener onlineConfigureListener) {
        listener = onlineConfigureListener;
    }
}
