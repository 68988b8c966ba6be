/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. A TakePhoto call held back until its permissions are answered. */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    /** The real TakePhoto the call goes to (not the proxy, so a replay is not checked again). */
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
