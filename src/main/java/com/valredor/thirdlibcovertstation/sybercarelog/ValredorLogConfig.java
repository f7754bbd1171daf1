/*
 * Fluent settings holder for the logger: every setter stores its value as given and returns this,
 * so calls can be chained. Values are never checked, and because the fields are boxed types, null
 * can be stored in any of them. KLogLogStrategy.init reads only the tag, the show-log switch and
 * the LogUtil config from it. Method count and offset start at 2, level at FULL and thread info at
 * false.
 */
package com.valredor.thirdlibcovertstation.sybercarelog;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.LogLevel;
import com.qyl.log.LogConfig;

public class ValredorLogConfig {

    //日志输出时的TAG
    private String mTagStr = "ValredorLogTAG";
    //日志总调试开关：true显示日志；false不显示日志
    private Boolean mShowLog;
    //(可选)显示的调用栈方法数
    private Integer mMethodCount = 2;
    //(可选)日志级别, 默认FULL
    private LogLevel mLogLevel = LogLevel.FULL;
    /** (可选)Show the thread info, default:false */
    private Boolean mShowThreadInfo = false;
    //日志对应的方法间隔深度
    private Integer mMethodOffSet = 2;
    //可更改日志输出格式，默认是SybercareCustomLogAdapter输出格式
    private LogAdapter mLogAdapter = new ValredorCustomLogAdapter();
    
    //-----下面是LogUtil的log---------------------
    private LogConfig mLogConfig;
	/**
	 * Null until setLogConfig is called; the value goes straight into LogUtil.init.
	 */
	public LogConfig getLogConfig() {
		return mLogConfig;
	}

	public ValredorLogConfig setLogConfig(LogConfig mLogConfig) {
		this.mLogConfig = mLogConfig;
		return this;
	}

	/**
	 * Returns null until setShowLog runs, and KLogLogStrategy.init unboxes it.
	 */
	public Boolean getShowLog() {
        return mShowLog;
    }

    public ValredorLogConfig setShowLog(Boolean mShowLog) {
        this.mShowLog = mShowLog;
        return this;
    }

    public String getTagStr() {
        return mTagStr;
    }

    /**
     * Replaces the default tag; a null passed here reaches KLog.init unchanged.
     */
    public ValredorLogConfig setTagStr(String tagStr) {
        this.mTagStr = tagStr;
        return this;
    }

    public Integer getMethodCount() {
        return mMethodCount;
    }

    /**
     * Passing null replaces the default of 2 rather than restoring it.
     */
    public ValredorLogConfig setMethodCount(Integer methodCount) {
        this.mMethodCount = methodCount;
        return this;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public ValredorLogConfig setLogLevel(LogLevel logLevel) {
        this.mLogLevel = logLevel;
        return this;
    }

    public Boolean getShowThreadInfo() {
        return mShowThreadInfo;
    }

    public ValredorLogConfig setShowThreadInfo(Boolean showThreadInfo) {
        this.mShowThreadInfo = showThreadInfo;
        return this;
    }

    public Integer getMethodOffSet() {
        return mMethodOffSet;
    }

    public ValredorLogConfig setMethodOffSet(Integer methodOffSet) {
        this.mMethodOffSet = methodOffSet;
        return this;
    }

    public LogAdapter getLogAdapter() {
        return mLogAdapter;
    }

    /**
     * Replaces the ValredorCustomLogAdapter made by the field initializer, so each config object
     * starts with its own adapter instance.
     */
    public ValredorLogConfig setLogAdapter(LogAdapter logAdapter) {
        this.mLogAdapter = logAdapter;
        return this;
    }
}
