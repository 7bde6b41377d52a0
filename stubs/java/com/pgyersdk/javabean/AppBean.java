package com.pgyersdk.f;

/**
 * Stand-in for the update service's update info: a() the version name, b() the download URL.
 */
public class a_2 {
    private final String versionName;
    private final String downloadUrl;

    public a_2(String versionName, String downloadUrl) {
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    public String a() {
        return versionName;
    }

    public String b() {
        return downloadUrl;
    }
}
