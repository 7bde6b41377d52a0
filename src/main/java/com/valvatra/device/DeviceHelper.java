/*
 * Reports whether the device looks like an emulator. It matches the Build fingerprint, model,
 * manufacturer, hardware, product, brand and device strings against known emulator values, and any
 * single match returns true.
 */
package com.valvatra.device;

import android.content.Context;
import android.os.Build;

/**
 * 判断是否运行在模拟器上：检查常见模拟器的 Build 值。
 */
public class DeviceHelper {

    public static boolean isEmulator(Context context) {
        // The string tests are case-sensitive, and the last check counts only when BRAND and
        // DEVICE both start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
