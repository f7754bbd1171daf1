/*
 * Defines the swappable log backend: three init overloads for setup, then per-level calls in two
 * shapes, tag plus message with an optional Throwable, and a message with varargs. A
 * ValredorLogConfig bundles the tag, the show-log switch and the LogUtil config for the richest
 * init. The varargs overloads take no tag argument, so they depend on whatever tag the backend was
 * given at init.
 */
package com.valredor.thirdlibcovertstation.sybercarelog;

/**
 * Logging backend contract; ValredorLogUtils sends every static log call to one shared instance
 * of it.
 */
public interface BaseLogStrategy {
    void init();
    void init(String tag);
    void init(ValredorLogConfig valredorLogConfig);
    /**
     * Priority arrives as a plain int rather than through a per-level method, so the caller can
     * choose the level at run time.
     */
    void logFree(int priority,String tag, String message, Throwable throwable);
    /**
     * 1.d
     */
    void d(String tag, String message);
    void d(String tag, String message, Throwable throwable);
    void d(String message, Object... args);
    /**
     * Accepts any object; turning it into text is left to the implementation.
     */
    void d(Object object);
    /**
     * 2.e
     */
    void e(String tag, String message);
    void e(String tag, String message, Throwable throwable);
    void e(String message, Object... args);
    /**
     * Throwable comes first so this overload stays distinct from e(String, Object...) and
     * e(String, String, Throwable).
     */
    void e(Throwable throwable, String message, Object... args);
    /**
     * 3.w
     */
    void w(String tag, Throwable throwable);
    void w(String tag, String message);
    void w(String tag, String message, Throwable throwable);
    void w(String message, Object... args);
    /**
     * 4.i
     */
    void i(String tag, String message);
    void i(String tag, String message, Throwable throwable);
    void i(String message, Object... args);
    /**
     * 5.v
     */
    void v(String tag, String message);
    void v(String tag, String message, Throwable throwable);
    void v(String message, Object... args);
    /**
     * 6.wtf
     */
    void wtf(String tag, String message);
    /**
     * Same tag-plus-Throwable shape as the w overload above, without a message.
     */
    void wtf(String tag, Throwable throwable);
    void wtf(String tag, String message, Throwable throwable);
    void wtf(String message, Object... args);
    /**
     * 7.json
     */
    void json(String json);
    /**
     * 8.xml
     */
    void xml(String xml);
}
