/*
 * Only two fields, fewer than the service's bean.
 */
package com.pgyersdk.javabean;

/**
 * Stand-in for the update service's update info: the version name and the download URL.
 */
public class AppBean {
    private final String versionName;
    private final String downloadUrl;

    public AppBean(String versionName, String downloadUrl) {
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadUrl;
    }
}
