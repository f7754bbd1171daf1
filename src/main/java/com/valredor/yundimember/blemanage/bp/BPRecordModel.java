/*
 * Holds one blood-pressure reading or device status decoded from a Bluetooth characteristic, in a
 * form that can be serialized and passed between components. SCBPAnalysis fills a fresh instance
 * per notification and sets the flags so a reader can tell which kind of frame arrived. Readings
 * are kept as decimal strings, not numbers.
 */
package com.valredor.yundimember.blemanage.bp;

import java.io.Serializable;

/**
 * Blood Pressure Record Model
 */
public class BPRecordModel implements Serializable {

    /**
     * Fixed so serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = -405567861370034902L;
    /**
     * Decimal text of the unsigned byte decoded from the result frame, for example "120" for byte
     * 0x78; null when the frame was not a measurement result.
     */
    private String systolic;
    private String diastolic;
    private String pulseRate;
    private String time;
    /**
     * The flags below default to false, so a frame that matched no known layout leaves every flag
     * false.
     */
    private boolean isHistory;
    /**
     * Live pressure value shown while a measurement is still running.
     */
    private String dynamicData;
    /**
     * Raw status byte of a four-byte frame; it stays 0 for other frames and is set even when
     * isError is false.
     */
    private int errorCode;
    private boolean isDynamicTesting;
    private boolean isTestResult;
    private boolean isError;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(String pulseRate) {
        this.pulseRate = pulseRate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public String getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(String dynamicData) {
        this.dynamicData = dynamicData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isDynamicTesting() {
        return isDynamicTesting;
    }

    public void setDynamicTesting(boolean isDynamicTesting) {
        this.isDynamicTesting = isDynamicTesting;
    }

    public boolean isTestResult() {
        return isTestResult;
    }

    public void setTestResult(boolean isTestResult) {
        this.isTestResult = isTestResult;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }

}
