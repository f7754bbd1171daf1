/*
 * Carries one measurement plan as plain values: three frequency strings, seven weekday strings,
 * and descriptive details such as names, dates, content, summary and status. Only the frequency
 * and weekday fields have setters, so those are the parts a caller can change after the object is
 * filled. The descriptive fields are read-only through this class. Nothing here parses, validates
 * or links the values to one another.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One blood-pressure monitoring scheme: the times per day and the weekdays to measure.
 */
public class SCPressureMonitorSchemeModel extends SCBaseModel {
    /**
     * The frequencies are kept as strings, not numbers, so no count or range is enforced here, and
     * any of them may be null.
     */
    private String afternoonFrequency;
    private String comCodeName;
    private String doctorName;
    private String endDate;
    /**
     * Each weekday has its own String field rather than a set or bitmask, so choosing days means
     * calling the seven setters separately. Their content is not interpreted in this class.
     */
    private String friday;
    private String monday;
    private String morningFrequency;
    private String nickName;
    private String nightFrequency;
    private String pressureMonitorContent;
    private String pressureMonitorName;
    private String saturday;
    private String startDate;
    /**
     * status is an Integer, not an int, so it may be null, and a caller that unboxes it must check
     * for null first.
     */
    private Integer status;
    private String summary;
    private String sunday;
    private String thursday;
    private String tuesday;
    private String wednesday;

    public String getAfternoonFrequency() {
        return afternoonFrequency;
    }

    public void setAfternoonFrequency(String afternoonFrequency) {
        this.afternoonFrequency = afternoonFrequency;
    }

    public String getComCodeName() {
        return comCodeName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getMorningFrequency() {
        return morningFrequency;
    }

    public void setMorningFrequency(String morningFrequency) {
        this.morningFrequency = morningFrequency;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNightFrequency() {
        return nightFrequency;
    }

    public void setNightFrequency(String nightFrequency) {
        this.nightFrequency = nightFrequency;
    }

    public String getPressureMonitorContent() {
        return pressureMonitorContent;
    }

    public String getPressureMonitorName() {
        return pressureMonitorName;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }
}
