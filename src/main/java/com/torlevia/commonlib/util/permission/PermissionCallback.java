/*
 * How PermissionRequester answers: all granted, or the list still denied.
 */
package com.torlevia.commonlib.util.permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
