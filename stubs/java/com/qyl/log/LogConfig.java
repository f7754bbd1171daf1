/* Stand-in for the qyl log library, which is not served here: only the members this app calls,
   written from its callers (YunDiApplication, KLogLogStrategy). */
package com.qyl.log;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class LogConfig {

    final int logLevel;
    final boolean needSaveToDefaultFile;
    final String defaultTag;
    final String prefix;
    final File defaultFile;

    private LogConfig(Builder builder) {
        logLevel = builder.logLevel;
        needSaveToDefaultFile = builder.needSaveToDefaultFile;
        defaultTag = builder.defaultTag;
        prefix = builder.prefix;
        defaultFile = new File(new File(builder.context.getFilesDir(), "log"), "log.txt");
    }

    public static class Builder {
        private final Context context;
        private int logLevel = Log.VERBOSE;
        private boolean needSaveToDefaultFile;
        private String defaultTag = "LogUtil";
        private String prefix = "";

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Lowest android.util.Log priority that is written. */
        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setNeedSaveToDefaultFile(boolean needSaveToDefaultFile) {
            this.needSaveToDefaultFile = needSaveToDefaultFile;
            return this;
        }

        public Builder defaultTag(String tag) {
            this.defaultTag = tag;
            return this;
        }

        /** Text put in front of every line. */
        public Builder prefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
