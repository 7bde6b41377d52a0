/*
 * Keeps one shared download notification in static fields and starts APK downloads that report
 * into it. initNotification must run before downloadApk, because both downloadApk and
 * ApkDownloadTask write straight into notification.contentView. The task also reposts through
 * showNotification and cancels under notificationId. launchComponent is separate: it opens an
 * explicit activity by package and class name.
 */
package com.valvatra.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.valvatra.BaseActivity;
import com.valvatra.HomeActivity;
import com.valvatra.R;
import com.valvatra.common.FileUtils;

import java.io.File;

public class DownloadHelper {

    /**
     * One fixed id, so every post replaces the same entry and one cancel removes it.
     */
    static int notificationId = 10000001;
    static NotificationManager notificationManager;
    static Notification notification;
    /**
     * Byte count of the latest read in ApkDownloadTask, kept here as shared static state.
     */
    static int bytesRead = 0;
    static String text = "";

    public static void initNotification(BaseActivity activity) {
        notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.ic_launcher, activity.getResources().getString(R.string.app_name), System.currentTimeMillis());
        RemoteViews remoteView = new RemoteViews(activity.getPackageName(), R.layout.down_notification);
        notification.contentView = remoteView;
        notification.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
        notification.contentView.setTextViewText(R.id.content_view_percent, "0%");
        Intent intent = new Intent(activity, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        notification.contentIntent = pendingIntent;
    }

    public static void downloadApk(BaseActivity activity, String url, String fileName,
            int drawableId) {
        File file = new File(FileUtils.getExternalStoragePath() + "/qc/cache/downFile/" + fileName);
        // A non-empty file at the target path opens the installer at once, with no download.
        // ApkDownloadTask deletes the file after a failed download, so a failure does not take
        // this branch next time.
        if (file.exists() && file.length() > 0) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(FileUtils.getExternalStoragePath()
                    + "/qc/cache/downFile/" + fileName)), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } else {
            // Only the icon is changed before posting. The bar and percent keep what the
            // RemoteViews last held, which is 0 right after initNotification.
            notification.contentView.setImageViewResource(R.id.content_view_image, drawableId);
            showNotification();
            new ApkDownloadTask(url, fileName, activity).execute();
        }

    }

    public static void showNotification() {
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public static void launchComponent(BaseActivity activity, String pkg, String cls) {
        ComponentName comp = new ComponentName(pkg, cls);
        try {
            Intent intent = new Intent();
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(activity, "没有找到应用程序");
        }
    }
}
