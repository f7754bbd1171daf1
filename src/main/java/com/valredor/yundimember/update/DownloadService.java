/*
 * Runs on IntentService's worker thread, one intent at a time. onHandleIntent takes the URL,
 * download streams it to a file, and only a fully written file leads to the install screen. On
 * Android 7 and later the file is shared through a FileProvider content URI with read permission;
 * earlier versions get a plain file URI.
 */
package com.valredor.yundimember.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk named by the "apkDownloadUrl" extra (started by
 * CheckUpdate.goToDownloadApk) into the app's download folder, then opens the system installer on
 * it. A failed download is logged and leaves no partial file.
 */
public class DownloadService extends IntentService {
    private static final String TAG = DownloadService.class.getSimpleName();

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives null; new URL(null) then throws MalformedURLException, an
        // IOException, so it is caught below and logged as a failed download.
        String apkUrl = intent.getStringExtra("apkDownloadUrl");
        File apkFile;
        try {
            apkFile = download(apkUrl);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + apkUrl + " " + e);
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared as the package name plus
            // ".fileprovider"; a mismatch makes getUriForFile throw IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because the activity is started from a Service rather than an Activity context.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
    }

    /**
     * Saves the file at the URL under its last path segment and returns it.
     */
    File download(String apkUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used in that case.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        String name = Uri.parse(apkUrl).getLastPathSegment();
        // A URL ending in /files/app.apk saves as app.apk, and a URL with no path segment falls
        // back to update.apk. An existing file of the same name is overwritten.
        File apkFile = new File(dir, name == null ? "update.apk" : name);
        InputStream in = null;
        OutputStream out = null;
        try {
            // getResponseCode sends the request; any status other than 200 fails the download
            // before the file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // The stream is closed before the delete so the partial file is not held open. It is
            // set to null so finally does not close it a second time.
            if (out != null) {
                out.close();
                out = null;
            }
            apkFile.delete();
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
        return apkFile;
    }
}
