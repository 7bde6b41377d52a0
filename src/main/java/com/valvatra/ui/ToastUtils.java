/*
 * Shows short toasts unless the static enabled switch is off or there is nothing to show: a null
 * context, null or empty text, or a resource id of zero or less returns without a toast.
 */
package com.valvatra.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    
    public static void showToastQuietly(Context context, int resId) {
    }
    
    public static void showToastQuietlyText(Context context, CharSequence text) {
    }

    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (!enabled || context == null || text == null || "".equals(text)) {
            return;
        }

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (!enabled || context == null || resId <= 0) {
            return;
        }

        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
