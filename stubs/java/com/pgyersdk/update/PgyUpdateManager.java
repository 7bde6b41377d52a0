/*
 * Storing the screen starts no check or dialog, unlike the service's manager; callbacks answer
 * synchronously.
 */
package com.pgyersdk.update;

import android.app.Activity;

/**
 * Stand-in for the update service's checker. No update server is reached: an update is offered
 * only through the system property pgyer.update, the update JSON {"versionName": …,
 * "downloadURL": …}; without it every check answers up to date.
 */
public class PgyUpdateManager {

    static Activity registered;

    /** Registers the automatic check for this screen. */
    public static void register(Activity activity) {
        registered = activity;
    }

    /** Unregisters the automatic check. */
    public static void unregister() {
        registered = null;
    }

    /** Checks for an update and answers through the callback. */
    public static void register(Activity activity, UpdateManagerListener callback) {
        String update = System.getProperty("pgyer.update");
        if (update == null || update.trim().length() == 0) {
            callback.onNoUpdateAvailable();
        } else {
            callback.onUpdateAvailable(update);
        }
    }
}
