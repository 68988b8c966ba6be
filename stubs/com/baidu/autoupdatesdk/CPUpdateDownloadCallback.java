/* Stand-in for the Baidu auto-update SDK com.baidu.autoupdatesdk: a plain stand-in for the update
 * service, written from this app's calls; it asks the backend stand-in at <base>app/version. */
package com.baidu.autoupdatesdk;

/** Called on the main thread. */
public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onDownloadComplete(String apkPath);

    void onStop();

    void onFail(Throwable error, String content);
}
