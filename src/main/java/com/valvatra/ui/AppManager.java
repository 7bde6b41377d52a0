/*
 * A lazily created, process-wide singleton holding a stack of activities; addActivity pushes onto
 * the top. Only getInstance is synchronized.
 */
package com.valvatra.ui;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理。
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Holds strong references to every activity added.
     */
    private final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
