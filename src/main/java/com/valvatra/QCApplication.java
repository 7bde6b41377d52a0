/*
 * Application object holding process-wide static state: the app context, a singleton instance, and
 * flags read by HomeActivity and SplashActivity. onCreate must run before UserPrefs is used,
 * because it hands UserPrefs its private preferences file.
 */
package com.valvatra;

import android.app.Application;
import android.content.Context;

import com.pgyersdk.crash.PgyCrashManager;
import com.valvatra.common.UserPrefs;

public class QCApplication extends Application {

    public static Context appContext;
    private static QCApplication instance;

    public static boolean pendingTaskList = false;
    public static boolean pendingDetails = false;
    public static boolean exiting = false;

    /**
     * onCreate overwrites instance with the object the framework created.
     */
    public static QCApplication getInstance() {
        if (instance == null) {
            synchronized (QCApplication.class) {
                if (instance == null) {
                    instance = new QCApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        initSdks();
    }

    private void initSdks() {
        PgyCrashManager.register(appContext);
        UserPrefs.preferences = appContext.getSharedPreferences("spQC", Context.MODE_PRIVATE);
    }

}
