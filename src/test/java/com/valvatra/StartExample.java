/*
 * Runs the app end to end inside Robolectric with native graphics. A BackendServer is started
 * first. The package's launch intent is then resolved, and each activity it leads to is built,
 * printed, drawn to a PNG and left to run for 2.1 seconds so that a timed hand-off can fire. The
 * intent that screen starts becomes the next one to open, for at most five screens. The backend is
 * stopped in the finally block even when a step throws.
 */
package com.valvatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: the backend stand-in runs, the manifest's launcher activity
 * opens, and each screen reached is printed and saved as a PNG under target/screens.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The walk ends when no launch intent exists, when a screen starts nothing within its
            // idle time, or after five screens, so a cycle of activities cannot run forever.
            for (int i = 0; intent != null && i < 5; i++) {
                // asSubclass throws if the started component is not an Activity, which ends the
                // run instead of building the wrong type.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("Screen: " + type.getName());
                save(screen.getWindow().getDecorView(), new File(System.getProperty("screens.dir"), type.getSimpleName() + ".png"));
                // 2100 ms is longer than the two-second splash delay that StartTest expects, so
                // that routing has already happened when the next started activity is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
                intent = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            backend.stop();
        }
    }

    private static void save(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        // The decor view needs a nonzero width and height here, because createBitmap rejects a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file);
    }
}
