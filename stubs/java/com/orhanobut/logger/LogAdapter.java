/* Stand-in for the Logger library (orhanobut), which is not served here: only what this app uses,
   written from its callers (ValredorLogConfig, ValredorCustomLogAdapter). */
package com.orhanobut.logger;

/** Writes one already formatted log line at the given level. */
public interface LogAdapter {
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}
