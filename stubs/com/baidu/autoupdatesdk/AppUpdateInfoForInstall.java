/* Stand-in for the Baidu auto-update SDK com.baidu.autoupdatesdk: a plain stand-in for the update
 * service, written from this app's calls; it asks the backend stand-in at <base>app/version. */
package com.baidu.autoupdatesdk;

/** A newer version whose package is already downloaded. */
public class AppUpdateInfoForInstall {
    private final String installPath;

    AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}
