/*
 * Each URL is fetched on a shared pool of two threads with no caching or resizing, and the view's
 * tag keeps a stale result from overwriting a newer request.
 */
package com.yj.image.browse.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for an image loader: shows the loading image (or the default one), loads the URL off
 * the main thread and sets the bitmap on the view; a failed load leaves the default image.
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int defaultImage;
    private int loadingImage;

    public ImageLoader(Context context) {
    }

    public void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void displayImage(String url, ImageView view) {
        display(url, view);
    }

    public void display(final String url, final ImageView view) {
        final int fallback = defaultImage != 0 ? defaultImage : loadingImage;
        int first = loadingImage != 0 ? loadingImage : defaultImage;
        if (first != 0) {
            view.setImageResource(first);
        }
        final String key = String.valueOf(url);
        // Replaces any tag the caller had set on this view.
        view.setTag(key);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(key).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(view.getTag())) {
                            return;
                        }
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (fallback != 0) {
                            view.setImageResource(fallback);
                        }
                    }
                });
            }
        });
    }
}
