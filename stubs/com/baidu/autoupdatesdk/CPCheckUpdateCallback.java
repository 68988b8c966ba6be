/* Stand-in for the Baidu auto-update SDK com.baidu.autoupdatesdk: a plain stand-in for the update
 * service, written from this app's calls; it asks the backend stand-in at <base>app/version. */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    /** Both null when there is no newer version (or the check failed). */
    void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall);
}
