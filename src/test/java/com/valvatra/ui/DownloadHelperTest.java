/*
 * Checks DownloadHelper's APK download: a notification shows during the transfer, the file is
 * saved under qc/cache/downFile, and an installer intent opens for it once done. The download is
 * fed from a temporary file URI or from a local HTTP server. An already-saved file is opened
 * without downloading, and a failed download shows a toast and leaves no notification.
 * launchComponent is checked for both an existing component and an unknown one.
 */
package com.valvatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.common.FileUtils;
import com.valvatra.more.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** J22 APK download. */
public class DownloadHelperTest extends AppTest {

    @Test
    public void downloadsWithProgressThenOpensInstaller() throws Exception {
        File source = File.createTempFile("app", ".apk");
        // Writes 5000 zero bytes, so the saved file's length proves the whole source was copied.
        Files.write(source.toPath(), new byte[5000]);
        WebActivity activity = start(WebActivity.class);
        DownloadHelper.initNotification(activity);
        // Removes any file a previous run saved, so this call has to download.
        new File(FileUtils.getExternalStoragePath() + "/qc/cache/downFile/app.apk").delete();
        DownloadHelper.downloadApk(activity, source.toURI().toString(), "app.apk", R.drawable.ic_launcher);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is showing while the download runs.
        assertEquals(1, shadowOf(manager).size());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File saved = new File(installer.getData().getPath());
        assertTrue(saved.getPath().endsWith("/qc/cache/downFile/app.apk"));
        assertEquals(5000, saved.length());
        assertEquals(0, shadowOf(manager).size());

        // The file is already saved, so the installer opens for it at once even though this
        // address is never fetched.
        DownloadHelper.downloadApk(activity, "https://www.app.example/none.apk", "app.apk", R.drawable.ic_launcher);
        assertEquals(saved.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());

        // Without the saved file, the same address has to be downloaded, and that download fails.
        saved.delete();
        DownloadHelper.downloadApk(activity, "https://www.app.example/none.apk", "app.apk", R.drawable.ic_launcher);
        waitFor(() -> "下载失败".equals(toast()));
        assertEquals(0, shadowOf(manager).size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadOfUnknownLengthStillOpensInstaller() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send a chunked body, so the client gets no
            // content length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[3000]);
            }
        });
        server.start();
        try {
            WebActivity activity = start(WebActivity.class);
            DownloadHelper.initNotification(activity);
            new File(FileUtils.getExternalStoragePath() + "/qc/cache/downFile/chunked.apk").delete();
            DownloadHelper.downloadApk(activity, "http://localhost:" + server.getAddress().getPort() + "/app.apk", "chunked.apk", R.drawable.ic_launcher);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(3000, new File(shadowOf(activity).getNextStartedActivity().getData().getPath()).length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void launchComponentStartsOrToasts() {
        WebActivity activity = start(WebActivity.class);
        // Makes Robolectric reject intents that resolve to no activity, so the unknown component
        // is not started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DownloadHelper.launchComponent(activity, "com.valvatra", "com.valvatra.more.WebActivity");
        assertEquals("com.valvatra.more.WebActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DownloadHelper.launchComponent(activity, "com.example.none", "com.example.none.Main");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("没有找到应用程序", toast());
    }
}
