/*
 * One app-usage task: the app's package and display name, plus a target time and a reward fixed at
 * construction. runningTime starts at 0 and is the only value that changes, through
 * setRunningTime.
 */
package com.valvatra.model;

/**
 * 应用使用任务：被监控的应用、已运行时间和任务时长（秒）以及奖励。
 */
public class AppModel {
    /**
     * UserPrefs stores maps of these through Gson, which uses the field names as JSON keys, so
     * renaming a field drops that value from tasks saved earlier.
     */
    private String appPackageName;
    private String appName;
    private int runningTime;
    private int finishTaskTime;
    private String bonus;

    public AppModel(String appPackageName, String appName, int finishTaskTime, String bonus) {
        this.appPackageName = appPackageName;
        this.appName = appName;
        this.finishTaskTime = finishTaskTime;
        this.bonus = bonus;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public int getFinishTaskTime() {
        return finishTaskTime;
    }

    public String getBonus() {
        return bonus;
    }
}
