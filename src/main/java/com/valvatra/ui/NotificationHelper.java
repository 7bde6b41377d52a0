/*
 * Posts and cancels system notifications through one lazily created instance that keeps the first
 * Context and its NotificationManager in static fields. getInstance builds the instance on the
 * first call only; later calls return it and ignore their context. The activity-opening show
 * methods differ only in the flags they pass to showNotificationWithIntent, which cancels the id
 * first and then posts a notification that opens the given class. showApkNotification instead
 * points the tap at the package installer for a file.
 */
package com.valvatra.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NotificationHelper {

    private static NotificationHelper instance = null;
    private static NotificationManager notificationManager = null;
    private static Context context = null;

    private NotificationHelper() {
    }

    private NotificationHelper(Context context) {
        if (instance == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null)
            instance = new NotificationHelper(context);
        return instance;
    }

    public void showNotification(Integer id, Integer icon, String title, String message, Class<?> cls) {
        // Auto-cancel, so the notification goes away once tapped. The message doubles as the
        // ticker text.
        showNotificationWithIntent(id, icon, Notification.FLAG_AUTO_CANCEL, Notification.DEFAULT_LIGHTS, message, title, message, cls);
    }

    public void showAlertNotification(Integer id, Integer icon, String title, String message, Class<?> cls) {
        // Ongoing, so the user cannot swipe it away and it stays until cancelNotification is
        // called with its id.
        showNotificationWithIntent(id, icon, Notification.FLAG_ONGOING_EVENT, Notification.DEFAULT_LIGHTS, message, title, message, cls);
    }

    public void showPersistentNotification(Integer id, Integer icon, String title, String message, Class<?> cls) {
        showNotificationWithIntent(id, icon, Notification.FLAG_AUTO_CANCEL, Notification.DEFAULT_LIGHTS, message, title, message, cls);
    }

    public void showNotificationWithIntent(Integer id, Integer icon, Integer flags, Integer defaults, String ticker, String title, String message, Class<?> cls) {
        // Cancelling first makes a repost under the same id a new notification rather than an
        // update of the old one.
        cancelNotification(id);
        Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
        Intent intent = new Intent(this.context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // Request code 0 with FLAG_UPDATE_CURRENT means notifications that open the same class
        // share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this.context, title, message, pendingIntent);
        // The given value replaces all flags rather than adding to them.
        notification.flags = flags;
        notification.defaults = defaults;
        notificationManager.notify(id, notification);
    }

    public void showApkNotification(Integer id, Integer icon, Integer flags,
            String ticker, String title, String message, String filename) {
        Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
        notification.flags = flags;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // A null filename becomes an empty path, so Uri.fromFile still gets a File.
        if (filename == null) {
            filename = "";
        }
        intent.setDataAndType(Uri.fromFile(new File(filename)),
                "application/vnd.android.package-archive");
        // When flags is exactly FLAG_NO_CLEAR, the tap target is an empty Intent, so the
        // notification does not point at the package. Any other flags value opens the installer
        // for the file.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0,
                (flags == Notification.FLAG_NO_CLEAR) ? new Intent() : intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this.context, title, message, pendingIntent);
        notificationManager.notify(id, notification);
    }

    public void cancelNotification(Integer id) {
        notificationManager.cancel(id);
    }

    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }
}
