/* Stand-in for the qyl log library, which is not served here: only the members this app calls,
   written from its callers (KLogLogStrategy). Lines go to android.util.Log and, when the config asks,
   are appended to the default log file. */
package com.qyl.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogUtil {

    private static LogConfig sConfig;

    private LogUtil() {
    }

    public static void init(LogConfig config) {
        sConfig = config;
    }

    public static void e(String tag, String message) {
        LogConfig config = sConfig;
        if (config == null) {
            return;
        }
        if (Log.ERROR < config.logLevel) {
            return;
        }
        String useTag = tag == null ? config.defaultTag : tag;
        String line = (config.prefix == null || config.prefix.length() == 0) ? message : config.prefix + " " + message;
        Log.e(useTag, line);
        if (config.needSaveToDefaultFile) {
            save(config.defaultFile, useTag, line);
        }
    }

    private static synchronized void save(File file, String tag, String line) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " E/" + tag + ": " + line + "\n");
        } catch (IOException e) {
            Log.w("LogUtil", "write log file failed: " + e.getMessage());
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
