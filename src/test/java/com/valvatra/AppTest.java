/*
 * Base for the app's Robolectric tests. Before each test it resets QCApplication's static flags
 * and starts a fresh BackendServer, and stops it afterwards. It offers helpers to sign in, read
 * views and toasts, start activities and follow the ones they launch. waitFor and pass drive the
 * main looper, so asynchronous work and delayed posts finish before assertions run.
 */
package com.valvatra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvatra.common.UserPrefs;
import com.valvatra.model.UserModel;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the backend stand-in runs for each test, and the app runs under
 * Robolectric from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /**
     * Static so the static helpers and subclasses share it. A test that restarts the server must
     * assign the new one here so stopBackend stops it.
     */
    protected static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Reset because static fields can keep values set by an earlier test, which would change
        // what the first screen opens.
        QCApplication.pendingTaskList = false;
        QCApplication.pendingDetails = false;
        QCApplication.exiting = false;
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Saves a user the backend's data knows, as a sign-in would. */
    protected static void signIn(String key) {
        UserModel user = new UserModel();
        user.setU_key(key);
        // A placeholder name; tests wait for it to be replaced to know the server's profile has
        // been applied.
        user.setU_name("旧名字");
        UserPrefs.saveUser(user);
    }

    protected static String toast() {
        // Returns null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        waitForCondition(condition);
    }

    public static void waitForCondition(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each idle, so one that is already true returns
            // without waiting; otherwise the test fails after 10000 ms.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the tasks already posted to the main looper, such as response callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads, such as network calls to the backend, time to post
                // their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper's clock run on. */
    protected static void pass(long millis) {
        // Advances the looper clock and runs posted tasks that fall due within that time, for work
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup drives create, start, post-create and resume, and makes the activity visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the given one started, as Android would start it. */
    protected static Activity follow(Activity from) {
        // Consumes the intent, so a second call returns the next started activity or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
