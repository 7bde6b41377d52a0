/*
 * Drives the app-monitor service under Robolectric by faking the running process list, then checks
 * the service's static runningApps map, its toasts and the saved unfinished tasks. Each test
 * registers an app, sets which process is running, and then creates the service. The @After method
 * destroys the service and swaps in a fresh map, because runningApps is static and would otherwise
 * carry entries into the next test.
 */
package com.valvatra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.valvatra.AppTest;
import com.valvatra.common.UserPrefs;
import com.valvatra.model.AppModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

/** J20 app-use tasks. */
public class AppMonitorServiceTest extends AppTest {

    private ServiceController<AppMonitorService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        AppMonitorService.runningApps = new HashMap<String, AppModel>();
    }

    /**
     * Replaces the shadow process list with a single entry, so each call makes exactly that
     * process the only one running.
     */
    private static void running(String processName) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        shadowOf(manager).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void runningAppReachesTaskTimeAcrossRestart() throws Exception {
        AppMonitorService.addMonitoredApp(new AppModel("com.example.reader", "阅读器", 4, "0.50元"));
        // Emptying the map after registering means the entry checked below must have been put back
        // by the service's create.
        AppMonitorService.runningApps = new HashMap<String, AppModel>();
        running("com.example.other");
        service = Robolectric.buildService(AppMonitorService.class).create();
        assertTrue(AppMonitorService.runningApps.containsKey("com.example.reader"));
        // While another process runs for 2.5 seconds, the reader's running time must stay at zero.
        Thread.sleep(2500);
        assertEquals(0, AppMonitorService.runningApps.get("com.example.reader").getRunningTime());

        running("com.example.reader");
        // Proceeds once the completion toast appears after the reader becomes the running process;
        // the app is then gone from both the map and the saved unfinished tasks.
        waitFor(() -> "阅读器任务已经完成，恭喜您获得了0.50元奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppMonitorService.runningApps.containsKey("com.example.reader"));
        assertFalse(UserPrefs.loadUnfinishedTasks().containsKey("com.example.reader"));
    }

    @Test
    public void stoppedShortOfTaskTimeIsRemindedOnce() throws Exception {
        AppModel app = new AppModel("com.example.video", "视频", 60, "1.00元");
        app.setRunningTime(10);
        AppMonitorService.addMonitoredApp(app);
        running("com.example.other");
        service = Robolectric.buildService(AppMonitorService.class).create();
        waitFor(() -> "视频还差一点点就可以领到奖励了，亲还是回去使用一小会吧~".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and extra pass give the service time to toast again. The count staying at 1
        // shows the reminder is not repeated, and the running time stays at 10.
        Thread.sleep(2500);
        pass(10);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(10, AppMonitorService.runningApps.get("com.example.video").getRunningTime());
    }
}
