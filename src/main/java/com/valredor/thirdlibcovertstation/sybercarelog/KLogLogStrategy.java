/*
 * Implements the log contract on top of KLog, adding LogUtil only in the config-based init and in
 * e(tag, message). The calls that forward to KLog are the varargs per-level calls, d(Object), json
 * and xml, with wtf mapped to KLog.a. The file methods are not part of BaseLogStrategy, so they
 * are reachable only on this concrete class.
 */
package com.valredor.thirdlibcovertstation.sybercarelog;

import com.qyl.log.LogUtil;
import com.socks.library.KLog;

import java.io.File;

public class KLogLogStrategy implements BaseLogStrategy {

    @Override
    public void init() {
        // Enables KLog output without a custom tag.
        KLog.init(true);
    }

    @Override
    public void init(String tag) {
        KLog.init(true, tag);
    }

    @Override
    public void init(ValredorLogConfig valredorLogConfig) {
        // getShowLog has no default, so booleanValue throws NullPointerException unless setShowLog
        // was given a non-null value first; the tag falls back to the config's default.
        KLog.init(valredorLogConfig.getShowLog().booleanValue(), valredorLogConfig.getTagStr());
        LogUtil.init(valredorLogConfig.getLogConfig());
    }

    @Override
    public void logFree(int priority, String tag, String message, Throwable throwable) {

    }

    @Override
    public void d(String tag, String message) {

    }

    @Override
    public void d(String tag, String message, Throwable throwable) {

    }

    @Override
    public void e(String tag, String message) {
        // The same entry goes to both KLog and LogUtil; the only LogUtil.init call in this class
        // is in init(ValredorLogConfig), so that init is the one this pairs with.
        KLog.e(tag, message);
        LogUtil.e(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {

    }

    @Override
    public void w(String tag, String message) {

    }

    @Override
    public void w(String tag, String message, Throwable throwable) {

    }

    @Override
    public void w(String tag, Throwable throwable) {

    }

    @Override
    public void i(String tag, String message) {

    }

    @Override
    public void i(String tag, String message, Throwable throwable) {

    }

    @Override
    public void v(String tag, String message) {

    }

    @Override
    public void v(String tag, String message, Throwable throwable) {

    }

    @Override
    public void wtf(String tag, String message) {

    }

    @Override
    public void wtf(String tag, String message, Throwable throwable) {

    }

    @Override
    public void wtf(String tag, Throwable throwable) {

    }

    @Override
    public void d(String message, Object... args) {
        KLog.d(message, args);
    }

    @Override
    public void d(Object object) {
        KLog.d(object);
    }

    @Override
    public void e(String message, Object... args) {
        KLog.e(message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {

    }

    @Override
    public void w(String message, Object... args) {
        KLog.w(message, args);
    }

    @Override
    public void i(String message, Object... args) {
        KLog.i(message, args);
    }

    @Override
    public void v(String message, Object... args) {
        KLog.v(message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        // wtf is routed to KLog.a.
        KLog.a(message, args);
    }

    @Override
    public void json(String json) {
        KLog.json(json);
    }

    @Override
    public void xml(String xml) {
        KLog.xml(xml);
    }

    /**
     * The class keeps no fields, so ValredorLogUtils can create a fresh instance for each file
     * call without losing any setup.
     */
    public void file(File targetDirectory, Object msg) {
        KLog.file(targetDirectory, msg);
    }

    public void file(String fileTag, File targetDirectory, Object msg) {
        KLog.file(fileTag, targetDirectory, msg);
    }

    /**
     * Most specific form: the caller fixes tag, directory and file name; the shorter overloads
     * leave the missing ones to KLog.
     */
    public void file(String fileTag, File targetDirectory, String fileName, Object msg) {
        KLog.file(fileTag, targetDirectory, fileName, msg);
    }
    
}
