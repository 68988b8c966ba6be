/* Stand-in for the Baidu auto-update SDK com.baidu.autoupdatesdk: a plain stand-in for the update
 * service, written from this app's calls; it asks the backend stand-in at <base>app/version. */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BDAutoUpdateSDK {

    /**
     * Asks the backend for the newest version on a background thread and answers on the main
     * thread: an AppUpdateInfo when its versionCode is above the installed one (with an
     * AppUpdateInfoForInstall too when that package is already downloaded), else nulls.
     */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AppUpdateInfo info = null;
            AppUpdateInfoForInstall forInstall = null;
            try {
                // The check asks the app's own backend: the base URL is the system property
                // "indescribable.base_url", or the app's "base_url" string resource when that
                // property is unset or empty. The real Baidu SDK asks Baidu's own update service
                // instead.
                String base = System.getProperty("indescribable.base_url");
                if (base == null || base.isEmpty()) {
                    base = app.getString(app.getResources().getIdentifier("base_url", "string", app.getPackageName()));
                }
                HttpURLConnection connection = open(new URL(base + "app/version"));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    copy(in, body, -1, null);
                }
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                int versionCode = json.getInt("versionCode");
                if (versionCode > app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode) {
                    info = new AppUpdateInfo(json.optString("versionName"), versionCode,
                            json.optString("versionName"), json.optString("changeLog"), json.optLong("size"),
                            new URL(new URL(base), json.getString("downloadUrl")).toString());
                    File apk = apkFile(app, versionCode);
                    if (apk.exists()) {
                        forInstall = new AppUpdateInfoForInstall(apk.getPath());
                    }
                }
            } catch (Exception e) {
                info = null;
                forInstall = null;
            }
            final AppUpdateInfo result = info;
            final AppUpdateInfoForInstall resultForInstall = forInstall;
            main.post(() -> callback.onCheckUpdateCallback(result, resultForInstall));
        }).start();
    }

    /** Fetches the package into the app's external (else internal) files dir, reporting on the main thread. */
    public static void cpUpdateDownload(Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            final File apk = apkFile(app, info.versionCode);
            // Written under another name first, so a package under the final name is complete.
            File part = new File(apk.getPath() + ".part");
            try {
                HttpURLConnection connection = open(new URL(info.downloadUrl));
                final long size = connection.getContentLength() > 0 ? connection.getContentLength() : info.size;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    copy(in, out, size, (percent, received) -> main.post(() -> callback.onPercent(percent, received, size)));
                }
                if (!part.renameTo(apk)) {
                    throw new IOException("无法保存安装包 " + apk);
                }
                main.post(() -> callback.onDownloadComplete(apk.getPath()));
            } catch (final Exception e) {
                part.delete();
                main.post(() -> callback.onFail(e, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /** Hands the package to the system installer. */
    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File apkFile(Context app, int versionCode) {
        File dir = app.getExternalFilesDir(null);
        return new File(dir != null ? dir : app.getFilesDir(), "update_" + versionCode + ".apk");
    }

    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
        }
        return connection;
    }

    private interface Progress {
        void on(int percent, long received);
    }

    /** Reports each new whole percent of size, when size is known. */
    private static void copy(InputStream in, OutputStream out, long size, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        long received = 0;
        int reported = -1;
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            received += n;
            int percent = size > 0 ? (int) Math.min(100, received * 100 / size) : 0;
            if (progress != null && percent != reported) {
                reported = percent;
                progress.on(percent, received);
            }
        }
    }
}
