/*
 * Sends a one-time reminder through a Handler for app tasks that were started but stopped before
 * reaching their target time. A static set records which packages were already reminded, and an
 * app's mark is cleared whenever it is seen running again.
 */
package com.valvatra.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvatra.model.AppModel;
import com.valvatra.notification.NotificationReceiver;
import com.valvatra.services.AppMonitorService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 应用使用任务的检测。
 */
public class AppUsageUtil {

    /** Apps already reminded since they last ran. */
    private static final Set<String> reminded = new HashSet<String>();

    public static boolean isAppRunning(Context context, String packageName) {
        return NotificationReceiver.isAppRunning(context, packageName);
    }

    /**
     * 提醒快完成任务的应用：已有运行时间、未达任务时长、当前没有运行；每次停止只提醒一次。
     */
    public static void notifyAlmostFinished(Context context, Map<String, AppModel> apps, Handler handler) {
        for (AppModel app : apps.values()) {
            String pkg = app.getAppPackageName();
            if (isAppRunning(context, pkg)) {
                // Clearing the mark here lets the app be reminded again the next time it stops
                // short of its target.
                reminded.remove(pkg);
            } else if (app.getRunningTime() > 0 && app.getRunningTime() < app.getFinishTaskTime()
                    && reminded.add(pkg)) {
                // Example: target 300, running time 120, app stopped. The first pass adds the
                // package and sends the message; later passes fail reminded.add and send nothing
                // until the app runs again. A running time of 0 or 300 never sends. The AppModel
                // travels in the message's obj and is handled on the handler's looper.
                Message message = handler.obtainMessage(AppMonitorService.MSG_TASK_ALMOST_FINISHED, app);
                handler.sendMessage(message);
            }
        }
    }
}
