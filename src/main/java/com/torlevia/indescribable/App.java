/*
 * Application subclass that, at process start, keeps the application context and itself in static
 * fields for getContext and getInstance. It passes that context to the toast, permission and HTTP
 * helpers, and sets CrashHandler as the default handler for uncaught exceptions.
 */
package com.torlevia.indescribable;

import android.app.Application;
import android.content.Context;

import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.util.permission.PermissionRequester;
import com.torlevia.indescribable.network.HttpClient;

public class App extends Application {
    private static Application instance;
    //全局上下文
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;

        ToastUtil.init(appContext);
        PermissionRequester.getInstance().init(this);
        HttpClient.init(appContext);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }
}
