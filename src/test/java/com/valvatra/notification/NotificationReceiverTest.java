/*
 * Checks how an opened push notification is routed by the JSON in its extras. While a signed-in
 * app runs, a "finished" status opens DetailsActivity, a "new" status or other fields open
 * TaskListActivity, and empty extras open nothing. When no user is signed in, when the app is
 * exiting, or when its process is not listed as running, SplashActivity opens instead. A static
 * pending flag on QCApplication then records where to go next.
 */
package com.valvatra.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.valvatra.AppTest;
import com.valvatra.QCApplication;
import com.valvatra.SplashActivity;
import com.valvatra.task.DetailsActivity;
import com.valvatra.task.TaskListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** J19 push routing. */
public class NotificationReceiverTest extends AppTest {

    /**
     * Broadcasts the opened-notification action to this package with the app's category and the
     * given extras, lets 10 ms pass, and returns the class that the application context started,
     * or null.
     */
    private static String open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addCategory("com.valvatra").putExtra(JPushInterface.EXTRA_EXTRA, extra));
        pass(10);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void openedNotificationRoutesWhileAppRuns() {
        signIn("DEMOUSERKEY");
        assertEquals(DetailsActivity.class.getName(), open("{\"status\":\"finished\"}"));
        assertEquals(TaskListActivity.class.getName(), open("{\"status\":\"new\"}"));
        // Extras without a status still route to the task list. The empty object that follows
        // routes nowhere.
        assertEquals(TaskListActivity.class.getName(), open("{\"id\":1}"));
        assertNull(open("{}"));
    }

    @Test
    public void otherwiseSplashOpensWithPendingFlag() {
        // With no user signed in, the splash opens and pendingDetails records that details should
        // follow.
        assertEquals(SplashActivity.class.getName(), open("{\"status\":\"finished\"}"));
        assertTrue(QCApplication.pendingDetails);

        signIn("DEMOUSERKEY");
        // Signed in but flagged as exiting, a "new" status still opens the splash, this time with
        // pendingTaskList set.
        QCApplication.exiting = true;
        assertEquals(SplashActivity.class.getName(), open("{\"status\":\"new\"}"));
        assertTrue(QCApplication.pendingTaskList);

        QCApplication.exiting = false;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.example.other";
        // The running process list now holds only another package, so the app counts as not
        // running and the splash opens again.
        shadowOf(manager).setProcesses(Collections.singletonList(other));
        assertEquals(SplashActivity.class.getName(), open("{\"status\":\"finished\"}"));
    }
}
