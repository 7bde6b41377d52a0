/*
 * Reads the versionName of the app's own package from the package manager.
 */
package com.valvatra.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /** The manifest's versionName, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
