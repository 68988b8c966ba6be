/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. Asked before every TakePhoto call whether it may run now. */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
