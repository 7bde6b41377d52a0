/*
 * Holds the screen width in pixels in a static field, which stays 0 until measureScreen is called
 * with an activity.
 */
package com.valvatra.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，measureScreen 之后可用。
 */
public class ScreenHelper {

    public static int screenWidth;

    public static void measureScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width comes from the default display's metrics, so it reflects the orientation at
        // the time of the call and is not updated on rotation.
        screenWidth = metrics.widthPixels;
    }
}
