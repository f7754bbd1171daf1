/* Stand-in for the Logger library (orhanobut), which is not served here: only the members this app
   calls, written from its callers (ValredorLogConfig). */
package com.orhanobut.logger;

public enum LogLevel {
    /** Prints all logs. */
    FULL,
    /** Prints nothing. */
    NONE
}
