/*
 * Static file helpers: one returns the external storage root as an absolute path, the other
 * ensures a directory exists and creates missing parents.
 */
package com.valvatra.common;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        // Returns true if the directory already existed or mkdirs created it. Returns false if a
        // file occupies the path or creation failed.
        return dir.isDirectory() || dir.mkdirs();
    }
}
