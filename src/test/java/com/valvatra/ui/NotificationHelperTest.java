/*
 * Posts one notification through each NotificationHelper method, with ids 1 to 4, and reads them
 * back from the shadow NotificationManager. The test checks the flags each method sets and that
 * the APK notification has a content intent. It then checks that cancelling a single notification
 * and cancelling all of them remove them.
 */
package com.valvatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.valvatra.HomeActivity;
import com.valvatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23 notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void showsAndCancelsNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper helper = NotificationHelper.getInstance(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notifications left by earlier work, so the final count reflects only this test.
        manager.cancelAll();
        helper.showNotification(1, R.drawable.ic_launcher, "标题", "内容", HomeActivity.class);
        helper.showAlertNotification(2, R.drawable.ic_launcher, "提醒", "内容", HomeActivity.class);
        helper.showPersistentNotification(3, R.drawable.ic_launcher, "常驻", "内容", HomeActivity.class);
        helper.showApkNotification(4, R.drawable.ic_launcher, Notification.FLAG_AUTO_CANCEL, "下载", "下载完成", "点击安装", "/tmp/app.apk");
        // The plain and persistent notifications both carry FLAG_AUTO_CANCEL, while the alert one
        // carries FLAG_ONGOING_EVENT.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(manager).getNotification(1).flags);
        assertEquals(Notification.FLAG_ONGOING_EVENT, shadowOf(manager).getNotification(2).flags);
        assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(manager).getNotification(3).flags);
        assertNotNull(shadowOf(manager).getNotification(4).contentIntent);
        helper.cancelNotification(2);
        // Cancelling id 2 removes only that notification.
        assertNull(shadowOf(manager).getNotification(2));
        helper.cancelAllNotifications();
        assertEquals(0, shadowOf(manager).size());
    }
}
