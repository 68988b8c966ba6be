/* Stand-in for the Baidu auto-update SDK com.baidu.autoupdatesdk: a plain stand-in for the update
 * service, written from this app's calls; it asks the backend stand-in at <base>app/version. */
package com.baidu.autoupdatesdk;

/** A newer version offered by the backend. */
public class AppUpdateInfo {
    /** The name the offer shows: the new version's name. */
    private final String appSname;
    final int versionCode;
    final String versionName;
    final String changeLog;
    final long size;
    /** Absolute download URL of the package. */
    final String downloadUrl;

    AppUpdateInfo(String appSname, int versionCode, String versionName, String changeLog, long size, String downloadUrl) {
        this.appSname = appSname;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.changeLog = changeLog;
        this.size = size;
        this.downloadUrl = downloadUrl;
    }

    public String getAppSname() {
        return appSname;
    }
}
