/*
 * Checks how SplashActivity routes at start and what it sends. Which activity follows, and after
 * how long, depends on the stored first-use flag and on the signed-in user. A refused device gets
 * a message and no route, and a granted last known GPS fix reaches the backend's user record.
 * Started activities and services are read from Robolectric shadows after the inherited pass and
 * waitFor steps.
 */
package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.valvatra.common.UserPrefs;
import com.valvatra.guide.GuideManagerActivity;
import com.valvatra.login.LoginActivity;
import com.valvatra.services.AppMonitorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** J1 start and route, J26 location report. */
public class StartTest extends AppTest {

    /**
     * Starts a splash, lets the given milliseconds pass and returns the class name of the activity
     * it started, or null if none, so route tests can compare plain strings.
     */
    private static String routeAfter(long millis) {
        SplashActivity splash = start(SplashActivity.class);
        pass(millis);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensGuideAfterOneSecond() {
        // A fresh store has no first-use flag, so the guide is expected after 1100 ms. The next
        // test expects login only between 1500 and 2100 ms.
        SplashActivity splash = start(SplashActivity.class);
        // The monitor service and the stored flag of "1" are checked before any time passes, so
        // both happen during setup.
        Intent monitor = shadowOf(splash).getNextStartedService();
        assertEquals(AppMonitorService.class.getName(), monitor.getComponent().getClassName());
        assertEquals("1", UserPrefs.readEncryptedString("transfer_alipay_enable"));
        pass(1100);
        assertTrue(splash.isFinishing());
        assertEquals(GuideManagerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedFirstUseOpensLoginAfterTwoSeconds() {
        UserPrefs.writeEncryptedString("first_use", "1");
        SplashActivity splash = start(SplashActivity.class);
        pass(1500);
        // At 1500 ms nothing may be started yet, which shows that the stored flag selects the
        // longer two-second delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        pass(600);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnSplashOpensNothing() {
        // Back is pressed and the activity is destroyed before its delay ends, so 1100 ms later no
        // activity may have been started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        pass(1100);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void savedUserOpensHome() {
        UserPrefs.writeEncryptedString("first_use", "1");
        signIn("DEMOUSERKEY");
        assertEquals(HomeActivity.class.getName(), routeAfter(2100));
    }

    @Test
    public void emulatorIsRefused() {
        // A generic emulator build fingerprint makes the splash finish at once with a refusal
        // toast. 2100 ms later, past both delays, still nothing has been routed.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/test-keys");
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("钱橙不支持当前设备", toast());
        pass(2100);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void lastKnownLocationIsReported() {
        signIn("DEMOUSERKEY");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(121.5);
        location.setLatitude(31.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        start(SplashActivity.class);
        // The test waits until the backend's user record gains a longitude, then compares both
        // coordinates as the stored strings 121.5 and 31.25.
        waitFor(() -> backend.user("DEMOUSERKEY").has("longitude"));
        assertEquals("121.5", backend.user("DEMOUSERKEY").get("longitude").getAsString());
        assertEquals("31.25", backend.user("DEMOUSERKEY").get("latitude").getAsString());
    }
}
