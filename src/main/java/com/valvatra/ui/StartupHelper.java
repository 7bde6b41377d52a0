/*
 * Runs at startup: it starts AppMonitorService, then reports the most recent cached location, if
 * there is one, through Api.reportLocation.
 */
package com.valvatra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.valvatra.api.Api;
import com.valvatra.services.AppMonitorService;

/**
 * 启动时的初始化：启动应用监控服务，并上报最近一次的位置。
 */
public class StartupHelper {

    public static void init(Activity activity) {
        // Starting a service that is already running does not create a second instance; it
        // delivers another start command.
        activity.startService(new Intent(activity, AppMonitorService.class));
        Location location = lastKnownLocation(activity);
        if (location != null) {
            // Longitude goes first, then latitude, both as decimal strings.
            Api.reportLocation(activity, String.valueOf(location.getLongitude()),
                    String.valueOf(location.getLatitude()));
        }
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are asked. getLastKnownLocation returns a cached fix and does
            // not request a new one.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the newest fix: a GPS fix at time 1000 loses to a network fix at time
                // 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing; nothing is reported then.
            return null;
        }
        return best;
    }
}
