/*
 * Downloads an APK on a background thread into the external-storage folder qc/cache/downFile,
 * reports whole-percent progress into DownloadHelper's shared notification, and opens the package
 * installer once progress reaches 100. DownloadHelper.downloadApk starts it.
 * DownloadHelper.initNotification must run first, because updateProgress writes into that
 * notification without a null check. doInBackground returns downloadFile's result: null means
 * success, and any other value is the error text. onPostExecute hands that to handleResult, which
 * cleans up only on error. The byte count of each read is kept in DownloadHelper's static
 * bytesRead field rather than in a local.
 */
package com.valvatra.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.valvatra.BaseActivity;
import com.valvatra.R;
import com.valvatra.common.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    private final String url;
    private final String fileName;
    private final BaseActivity activity;
    
    ApkDownloadTask(String url, String fileName, BaseActivity activity) {
        super();
        this.url = url;
        this.fileName = fileName;
        this.activity = activity;
    }
    
    /**
     * The varargs from execute() reach downloadFile but are never read there; the URL and file
     * name come from the fields.
     */
    @Override
    protected String doInBackground(String... params) {
        return downloadFile(params);
    }
    
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected String downloadFile(String... params) {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(ApkDownloadTask.this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // This is the length in bytes, or -1 when the server sends none. With -1 every
            // computed percentage is zero or negative, so no progress is published inside the
            // loop.
            int lengthOfFile = connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream());
            // The folder is created before the FileOutputStream, which does not create missing
            // parent directories. The same path is rebuilt in updateProgress, handleResult and
            // DownloadHelper.downloadApk.
            FileUtils.ensureDirectory(FileUtils.getExternalStoragePath() + "/qc/cache/downFile/");
            output = new FileOutputStream(
                    FileUtils.getExternalStoragePath()
                            + "/qc/cache/downFile/" + ApkDownloadTask.this.fileName);
            byte data[] = new byte[1024];
            long total = 0;
            int progress = (int) (total * 100 / lengthOfFile);
            while ((DownloadHelper.bytesRead = input.read(data)) != -1) {
                total += DownloadHelper.bytesRead;
                // publish only when the whole percentage grows; 100 waits for the closed file
                if ((int) (total * 100 / lengthOfFile) > progress && total < lengthOfFile) {
                    // For a 2048-byte file read in 1024-byte chunks, the first chunk gives 50 and
                    // is published. The second chunk reaches the full length, so nothing more is
                    // published until the 100 below.
                    progress = (int) (total * 100 / lengthOfFile);
                    publishProgress(progress);
                }
                output.write(data, 0, DownloadHelper.bytesRead);
            }
            // Flushing and closing before the 100 is published means the installer only sees a
            // fully written file. The finally block closes again, which has no effect on a stream
            // that is already closed.
            output.flush();
            output.close();
            input.close();
            // The whole file is written, with or without a known length: the installer opens.
            publishProgress(100);
        } catch (IOException e) {
            // I/O failures are logged and returned as text, and any other exception is returned
            // without a trace. Both paths skip the 100, so the installer never opens.
            e.printStackTrace();
            return e.toString();
        } catch (Exception e) {
            return e.toString();
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        LogUtil.log("value", values[0] + "");
        DownloadHelper.notification.contentView.setProgressBar(R.id.content_view_progress, 100, values[0], false);
        DownloadHelper.notification.contentView.setTextViewText(R.id.content_view_percent, values[0] + "%");
        DownloadHelper.showNotification();
        // At 100 the installer is started from the task's activity with FLAG_ACTIVITY_NEW_TASK,
        // and the progress notification is removed, so a finished download leaves none behind.
        if(values[0]==100){
            Intent i=new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(FileUtils.getExternalStoragePath()
                    +"/qc/cache/downFile/"+fileName)), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            DownloadHelper.notificationManager.cancel(DownloadHelper.notificationId);
        }
    }
    
    protected void handleResult(String result) {
        super.onPostExecute(result);
        // A result is the download's error: the part written is dropped, so no later call installs
        // it, the progress notification goes and the user is told.
        if (result != null) {
            new File(FileUtils.getExternalStoragePath() + "/qc/cache/downFile/" + fileName).delete();
            DownloadHelper.notificationManager.cancel(DownloadHelper.notificationId);
            ToastUtils.showToast(activity, "下载失败");
        }
    }
}
