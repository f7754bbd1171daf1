/*
 * One shared instance. Each e call writes to logcat and, once init has set the file, appends a
 * timestamped line to it.
 */
package com.valredor.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trace of the chat (Easemob) steps: each line goes to logcat and is appended to ease_log.txt in
 * the app's files folder once init has been called.
 */
public class EaseLogUtils {

    private static EaseLogUtils mInstance;
    private File mLogFile;

    /**
     * Created on first use and then shared.
     */
    public static synchronized EaseLogUtils getInstance() {
        if (mInstance == null) {
            mInstance = new EaseLogUtils();
        }
        return mInstance;
    }

    /**
     * Before this runs, e writes to logcat only.
     */
    public void init(Context context) {
        mLogFile = new File(context.getFilesDir(), "ease_log.txt");
    }

    /**
     * synchronized so lines written from different threads don't mix in the file.
     */
    public synchronized void e(String tag, String message) {
        Log.e(tag, message);
        if (mLogFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opened in append mode and closed after each line, so earlier content is kept and
            // nothing stays open between calls.
            writer = new FileWriter(mLogFile, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // A write failure becomes a logcat warning, not an exception to the caller.
            Log.w(tag, "write ease log failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
