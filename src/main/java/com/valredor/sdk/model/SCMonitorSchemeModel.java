/*
 * Plain data holder for one monitoring scheme, with an id, a start and end date, a name, content
 * and summary, a nick name, a status, seven weekday values, and a frequency plus companion status
 * string for each time slot of the day. Apart from the Long id and the Integer status, every value
 * is a String that is kept exactly as given: nothing is parsed, trimmed or checked, and null is
 * allowed everywhere. SCMonitorSchemeModelDao writes a row from the getters and rebuilds an
 * instance either through the full constructor or through the setters, so both must stay in step
 * with that DAO's column order.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One glucose monitoring scheme: the times per day and the weekdays to measure.
 */
public class SCMonitorSchemeModel extends SCBaseModel {
    /**
     * Boxed Long so that null can mean "not stored yet"; the DAO leaves a null id unbound on
     * insert and then writes the new SQLite row id back through setId.
     */
    private Long id;
    /**
     * Each time slot is held as a pair of fields, a frequency and a matching status string; the
     * class never checks that both halves of a pair are set or agree with each other.
     */
    private String afterBreakfastFrequency;
    private String afterBreakfastFrequencyStatus;
    private String afterDinnerFrequency;
    private String afterDinnerFrequencyStatus;
    private String afterLunchFrequency;
    private String afterLunchFrequencyStatus;
    private String beforeDinnerFrequency;
    private String beforeDinnerFrequencyStatus;
    private String beforeLunchFrequency;
    private String beforeLunchFrequencyStatus;
    private String beforeSleepFrequency;
    private String beforeSleepFrequencyStatus;
    /**
     * Passed through unchanged to the COM_CODE_NAME column.
     */
    private String comCodeName;
    private String duringNightFrequency;
    private String duringNightFrequencyStatus;
    /**
     * Dates are kept as free-form strings, so no format is enforced and nothing checks that
     * startDate falls before endDate.
     */
    private String endDate;
    private String fpgFrequency;
    private String fpgFrequencyStatus;
    /**
     * Weekday fields follow alphabetical order (friday, monday, saturday, ...) rather than
     * calendar order, and the DAO columns use the same order, so FRIDAY is index 19 and MONDAY is
     * index 20.
     */
    private String friday;
    private String monday;
    private String monitorSchemeContent;
    private String monitorSchemeName;
    private String nickName;
    private String saturday;
    private String startDate;
    /**
     * Integer rather than int so that a missing value survives a round trip to the database as
     * NULL instead of turning into 0.
     */
    private Integer status;
    private String summary;
    private String sunday;
    private String thursday;
    private String tuesday;
    private String wednesday;

    /**
     * Leaves every field null; callers fill the fields through the setters afterwards.
     */
    public SCMonitorSchemeModel() {
    }

    /**
     * Sets only the key, so every other field stays null; a stored row would then hold NULL in
     * every column except _id.
     */
    public SCMonitorSchemeModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the DAO's column indexes 0 to 31 exactly, because readEntity
     * passes cursor values positionally. Swapping two String parameters would still compile but
     * would silently store each value in the other's field, so any change here must be mirrored in
     * the DAO.
     */
    public SCMonitorSchemeModel(Long id, String afterBreakfastFrequency, String afterBreakfastFrequencyStatus, String afterDinnerFrequency, String afterDinnerFrequencyStatus, String afterLunchFrequency, String afterLunchFrequencyStatus, String beforeDinnerFrequency, String beforeDinnerFrequencyStatus, String beforeLunchFrequency, String beforeLunchFrequencyStatus, String beforeSleepFrequency, String beforeSleepFrequencyStatus, String comCodeName, String duringNightFrequency, String duringNightFrequencyStatus, String endDate, String fpgFrequency, String fpgFrequencyStatus, String friday, String monday, String monitorSchemeContent, String monitorSchemeName, String nickName, String saturday, String startDate, Integer status, String summary, String sunday, String thursday, String tuesday, String wednesday) {
        this.id = id;
        this.afterBreakfastFrequency = afterBreakfastFrequency;
        this.afterBreakfastFrequencyStatus = afterBreakfastFrequencyStatus;
        this.afterDinnerFrequency = afterDinnerFrequency;
        this.afterDinnerFrequencyStatus = afterDinnerFrequencyStatus;
        this.afterLunchFrequency = afterLunchFrequency;
        this.afterLunchFrequencyStatus = afterLunchFrequencyStatus;
        this.beforeDinnerFrequency = beforeDinnerFrequency;
        this.beforeDinnerFrequencyStatus = beforeDinnerFrequencyStatus;
        this.beforeLunchFrequency = beforeLunchFrequency;
        this.beforeLunchFrequencyStatus = beforeLunchFrequencyStatus;
        this.beforeSleepFrequency = beforeSleepFrequency;
        this.beforeSleepFrequencyStatus = beforeSleepFrequencyStatus;
        this.comCodeName = comCodeName;
        this.duringNightFrequency = duringNightFrequency;
        this.duringNightFrequencyStatus = duringNightFrequencyStatus;
        this.endDate = endDate;
        this.fpgFrequency = fpgFrequency;
        this.fpgFrequencyStatus = fpgFrequencyStatus;
        this.friday = friday;
        this.monday = monday;
        this.monitorSchemeContent = monitorSchemeContent;
        this.monitorSchemeName = monitorSchemeName;
        this.nickName = nickName;
        this.saturday = saturday;
        this.startDate = startDate;
        this.status = status;
        this.summary = summary;
        this.sunday = sunday;
        this.thursday = thursday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
    }

    /**
     * Read by the DAO both as the primary key (getKey) and as bind position 1 on insert.
     */
    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert, and by the in-place readEntity, which overwrites the id
     * with the row's _id value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAfterBreakfastFrequency() {
        return afterBreakfastFrequency;
    }

    public void setAfterBreakfastFrequency(String afterBreakfastFrequency) {
        this.afterBreakfastFrequency = afterBreakfastFrequency;
    }

    public String getAfterBreakfastFrequencyStatus() {
        return afterBreakfastFrequencyStatus;
    }

    public void setAfterBreakfastFrequencyStatus(String afterBreakfastFrequencyStatus) {
        this.afterBreakfastFrequencyStatus = afterBreakfastFrequencyStatus;
    }

    public String getAfterDinnerFrequency() {
        return afterDinnerFrequency;
    }

    public void setAfterDinnerFrequency(String afterDinnerFrequency) {
        this.afterDinnerFrequency = afterDinnerFrequency;
    }

    public String getAfterDinnerFrequencyStatus() {
        return afterDinnerFrequencyStatus;
    }

    public void setAfterDinnerFrequencyStatus(String afterDinnerFrequencyStatus) {
        this.afterDinnerFrequencyStatus = afterDinnerFrequencyStatus;
    }

    public String getAfterLunchFrequency() {
        return afterLunchFrequency;
    }

    public void setAfterLunchFrequency(String afterLunchFrequency) {
        this.afterLunchFrequency = afterLunchFrequency;
    }

    public String getAfterLunchFrequencyStatus() {
        return afterLunchFrequencyStatus;
    }

    public void setAfterLunchFrequencyStatus(String afterLunchFrequencyStatus) {
        this.afterLunchFrequencyStatus = afterLunchFrequencyStatus;
    }

    public String getBeforeDinnerFrequency() {
        return beforeDinnerFrequency;
    }

    public void setBeforeDinnerFrequency(String beforeDinnerFrequency) {
        this.beforeDinnerFrequency = beforeDinnerFrequency;
    }

    public String getBeforeDinnerFrequencyStatus() {
        return beforeDinnerFrequencyStatus;
    }

    public void setBeforeDinnerFrequencyStatus(String beforeDinnerFrequencyStatus) {
        this.beforeDinnerFrequencyStatus = beforeDinnerFrequencyStatus;
    }

    public String getBeforeLunchFrequency() {
        return beforeLunchFrequency;
    }

    public void setBeforeLunchFrequency(String beforeLunchFrequency) {
        this.beforeLunchFrequency = beforeLunchFrequency;
    }

    public String getBeforeLunchFrequencyStatus() {
        return beforeLunchFrequencyStatus;
    }

    public void setBeforeLunchFrequencyStatus(String beforeLunchFrequencyStatus) {
        this.beforeLunchFrequencyStatus = beforeLunchFrequencyStatus;
    }

    public String getBeforeSleepFrequency() {
        return beforeSleepFrequency;
    }

    public void setBeforeSleepFrequency(String beforeSleepFrequency) {
        this.beforeSleepFrequency = beforeSleepFrequency;
    }

    public String getBeforeSleepFrequencyStatus() {
        return beforeSleepFrequencyStatus;
    }

    public void setBeforeSleepFrequencyStatus(String beforeSleepFrequencyStatus) {
        this.beforeSleepFrequencyStatus = beforeSleepFrequencyStatus;
    }

    public String getComCodeName() {
        return comCodeName;
    }

    public void setComCodeName(String comCodeName) {
        this.comCodeName = comCodeName;
    }

    public String getDuringNightFrequency() {
        return duringNightFrequency;
    }

    public void setDuringNightFrequency(String duringNightFrequency) {
        this.duringNightFrequency = duringNightFrequency;
    }

    public String getDuringNightFrequencyStatus() {
        return duringNightFrequencyStatus;
    }

    public void setDuringNightFrequencyStatus(String duringNightFrequencyStatus) {
        this.duringNightFrequencyStatus = duringNightFrequencyStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFpgFrequency() {
        return fpgFrequency;
    }

    public void setFpgFrequency(String fpgFrequency) {
        this.fpgFrequency = fpgFrequency;
    }

    public String getFpgFrequencyStatus() {
        return fpgFrequencyStatus;
    }

    public void setFpgFrequencyStatus(String fpgFrequencyStatus) {
        this.fpgFrequencyStatus = fpgFrequencyStatus;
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

    public String getMonitorSchemeContent() {
        return monitorSchemeContent;
    }

    public void setMonitorSchemeContent(String monitorSchemeContent) {
        this.monitorSchemeContent = monitorSchemeContent;
    }

    public String getMonitorSchemeName() {
        return monitorSchemeName;
    }

    public void setMonitorSchemeName(String monitorSchemeName) {
        this.monitorSchemeName = monitorSchemeName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * May return null when no status was set or the column held NULL, so callers that unbox it to
     * int must check for null first.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * The DAO binds this value with bindLong, so any Integer, including a negative one, is stored
     * unchanged.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    /**
     * Last of the 32 mapped fields; it sits at cursor index 31 and statement bind position 32.
     */
    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }
}
