/*
 * Static logging facade: every log method is static and forwards to the static strategy field.
 * That field is filled only by the constructor or setmBaseLogStrategy, so getInstance or a
 * strategy setter must run before any static log call, or mBaseLogStrategy is null and the call
 * throws NullPointerException. The init methods are instance methods and configure whichever
 * strategy is current at that moment. File logging bypasses the strategy field and goes straight
 * to a new KLogLogStrategy.
 */
package com.valredor.thirdlibcovertstation.sybercarelog;

import java.io.File;

public class ValredorLogUtils {

    /**
     * Shared by every instance and the static methods; each constructor call replaces it with a
     * new KLogLogStrategy, discarding one set earlier.
     */
    public static BaseLogStrategy mBaseLogStrategy;

    public ValredorLogUtils(){
        mBaseLogStrategy = new KLogLogStrategy();
    }

    //------------------单例模式------------------
    public static ValredorLogUtils mInstance;

    /**
     * Creates the instance once under the class lock; that first call is also what installs the
     * default strategy.
     */
    public static ValredorLogUtils getInstance(){
        if (null==mInstance){
            synchronized (ValredorLogUtils.class){
                if (null==mInstance){
                    mInstance = new ValredorLogUtils();
                }
            }
        }
        return mInstance;
    }

    //动态设置要使用的日志策略
    public void setmBaseLogStrategy(BaseLogStrategy baseLogStrategy){
        // Applies to every later static call until another constructor call or setter replaces it.
        mBaseLogStrategy = baseLogStrategy;
    }

    //---
    //是否开发者模式
    public static final boolean DEBUG_SYSOUT = false;
    //开发者日志级别
    public static final int DEBUG_LEVEL = 0;


    //----------OpenApi--------只向外暴露这些方法完事-------
    //1.初始化
    public void init(){
        // Initialises only the strategy current at call time; a strategy set afterwards is not
        // initialised by this call.
        mBaseLogStrategy.init();
    }

    public void init(String tag){
        mBaseLogStrategy.init(tag);
    }

    public void init(ValredorLogConfig valredorLogConfig) {
        mBaseLogStrategy.init(valredorLogConfig);
    }

    public static void e(String tag, String message) {
        // The only tagged overload exposed here; the other static log methods use the varargs
        // form.
        mBaseLogStrategy.e(tag, message);
    }

    public static void e(String message, Object... args) {
        mBaseLogStrategy.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        mBaseLogStrategy.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        mBaseLogStrategy.i(message, args);
    }

    public static void d(String message, Object... args) {
        mBaseLogStrategy.d(message, args);
    }

    public static void d(Object object) {
        mBaseLogStrategy.d(object);
    }

    public static void v(String message, Object... args) {
        mBaseLogStrategy.v(message, args);
    }

    public static void w(String message, Object... args) {
        mBaseLogStrategy.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        mBaseLogStrategy.wtf(message, args);
    }

    public static void json(String json) {
        mBaseLogStrategy.json(json);
    }

    public static void xml(String xml) {
        mBaseLogStrategy.xml(xml);
    }

    public static void file(File targetDirectory, Object msg) {
        // A throwaway KLogLogStrategy is built for each call, so file output always goes to KLog
        // whatever strategy was set.
        new KLogLogStrategy().file(targetDirectory, msg);
    }

    public static void file(String fileTag, File targetDirectory, Object msg) {
        new KLogLogStrategy().file(fileTag,targetDirectory,msg);
    }

    public static void file(String fileTag, File targetDirectory, String fileName, Object msg){
        new KLogLogStrategy().file(fileTag,targetDirectory,fileName,msg);
    }

}
