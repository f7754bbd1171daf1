/* Stand-in for the KLog logging library, which is not served here: only the members this app calls,
   written from its callers (KLogLogStrategy). Lines go to android.util.Log; file() appends to a file. */
package com.socks.library;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";
    private static final String DEFAULT_FILE = "KLog.txt";

    private static boolean sShowLog = true;
    private static String sGlobalTag = DEFAULT_TAG;

    private KLog() {
    }

    public static void init(boolean showLog) {
        sShowLog = showLog;
    }

    public static void init(boolean showLog, String tag) {
        sShowLog = showLog;
        if (tag != null && tag.length() > 0) {
            sGlobalTag = tag;
        }
    }

    public static void v(String tagOrMsg, Object... objects) {
        print(Log.VERBOSE, tagOrMsg, objects);
    }

    public static void d(String tagOrMsg, Object... objects) {
        print(Log.DEBUG, tagOrMsg, objects);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, String.valueOf(msg));
    }

    public static void i(String tagOrMsg, Object... objects) {
        print(Log.INFO, tagOrMsg, objects);
    }

    public static void w(String tagOrMsg, Object... objects) {
        print(Log.WARN, tagOrMsg, objects);
    }

    public static void e(String tagOrMsg, Object... objects) {
        print(Log.ERROR, tagOrMsg, objects);
    }

    public static void a(String tagOrMsg, Object... objects) {
        print(Log.ASSERT, tagOrMsg, objects);
    }

    /**
     * Prints the string unchanged under the global tag; KLog itself parses the JSON and prints it
     * indented.
     */
    public static void json(String json) {
        print(Log.DEBUG, json);
    }

    /**
     * Prints the string unchanged; KLog itself formats the XML with indentation before printing
     * it.
     */
    public static void xml(String xml) {
        print(Log.DEBUG, xml);
    }

    public static void file(File targetDirectory, Object msg) {
        file(sGlobalTag, targetDirectory, DEFAULT_FILE, msg);
    }

    public static void file(String tag, File targetDirectory, Object msg) {
        file(tag, targetDirectory, DEFAULT_FILE, msg);
    }

    public static void file(String tag, File targetDirectory, String fileName, Object msg) {
        if (!sShowLog || targetDirectory == null) {
            return;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(targetDirectory, fileName), true);
            writer.write(tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(sGlobalTag, "write log file failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * With no further objects the string is the message under the global tag; otherwise it is the
     * tag and the objects make up the message.
     */
    private static void print(int priority, String tagOrMsg, Object... objects) {
        if (!sShowLog) {
            return;
        }
        if (objects == null || objects.length == 0) {
            // Each line here carries only the message; KLog itself puts the calling class, method
            // and line in front of it.
            Log.println(priority, sGlobalTag, String.valueOf(tagOrMsg));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(objects[i]);
        }
        Log.println(priority, tagOrMsg == null ? sGlobalTag : tagOrMsg, sb.toString());
    }
}
