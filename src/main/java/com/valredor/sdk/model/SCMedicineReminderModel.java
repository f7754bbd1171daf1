/*
 * Holds one medicine reminder as plain mutable fields: ids, type, flag, mode, title, notice,
 * cycle, date, time, owner ids, status and timestamps. Its fields match SCMonitorReminderModel one
 * for one, but the two types share no code, so keeping them alike means editing both. Gson's
 * SerializedName maps remindStatus to the JSON key reminderStatus, so the Java name and the wire
 * name differ for that one field.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.valredor.sdk.base.SCBaseModel;

public class SCMedicineReminderModel extends SCBaseModel
{
    /**
     * Numeric key, separate from the string remindId; the one-argument constructor sets only this
     * and leaves the rest null.
     */
    private Long id;
    private String remindId;
    private String remindType;
    private String remindFlag;
    private String remindMode;
    private String remindTitle;
    private String remindNotice;
    /**
     * Cycle, date and time are unparsed strings; no format or range is checked, so an invalid time
     * is stored as given.
     */
    private String remindCycle;
    private String remindDate;
    private String remindTime;
    private String userId;
    private String personId;

    /**
     * With Gson, this field is written and read under the key reminderStatus; a payload key
     * spelled remindStatus does not fill it, and renaming the Java field leaves the JSON key
     * unchanged.
     */
    @SerializedName("reminderStatus")
    private String remindStatus;

    /**
     * Both timestamps are strings with no format check; nothing here updates them when other
     * fields change.
     */
    private String createTime;
    private String stampTime;

    public SCMedicineReminderModel()
    {
    }

    public SCMedicineReminderModel(Long id)
    {
        this.id = id;
    }

    /**
     * Parameters follow field declaration order; all but id are Strings, so a swapped pair
     * compiles and stores values in the wrong fields.
     */
    public SCMedicineReminderModel(Long id, String remindId, String remindType, String remindFlag, String remindMode, String remindTitle, String remindNotice, String remindCycle, String remindDate, String remindTime, String userId, String personId, String remindStatus, String createTime, String stampTime)
    {
        this.id = id;
        this.remindId = remindId;
        this.remindType = remindType;
        this.remindFlag = remindFlag;
        this.remindMode = remindMode;
        this.remindTitle = remindTitle;
        this.remindNotice = remindNotice;
        this.remindCycle = remindCycle;
        this.remindDate = remindDate;
        this.remindTime = remindTime;
        this.userId = userId;
        this.personId = personId;
        this.remindStatus = remindStatus;
        this.createTime = createTime;
        this.stampTime = stampTime;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getRemindId()
    {
        return remindId;
    }

    public void setRemindId(String remindId)
    {
        this.remindId = remindId;
    }

    public String getRemindType()
    {
        return remindType;
    }

    public void setRemindType(String remindType)
    {
        this.remindType = remindType;
    }

    public String getRemindFlag()
    {
        return remindFlag;
    }

    public void setRemindFlag(String remindFlag)
    {
        this.remindFlag = remindFlag;
    }

    public String getRemindMode()
    {
        return remindMode;
    }

    public void setRemindMode(String remindMode)
    {
        this.remindMode = remindMode;
    }

    public String getRemindTitle()
    {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle)
    {
        this.remindTitle = remindTitle;
    }

    public String getRemindNotice()
    {
        return remindNotice;
    }

    public void setRemindNotice(String remindNotice)
    {
        this.remindNotice = remindNotice;
    }

    public String getRemindCycle()
    {
        return remindCycle;
    }

    public void setRemindCycle(String remindCycle)
    {
        this.remindCycle = remindCycle;
    }

    public String getRemindDate()
    {
        return remindDate;
    }

    public void setRemindDate(String remindDate)
    {
        this.remindDate = remindDate;
    }

    public String getRemindTime()
    {
        return remindTime;
    }

    public void setRemindTime(String remindTime)
    {
        this.remindTime = remindTime;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getPersonId()
    {
        return personId;
    }

    public void setPersonId(String personId)
    {
        this.personId = personId;
    }

    public String getRemindStatus()
    {
        // Returns the value Gson carries under the reminderStatus key.
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus)
    {
        this.remindStatus = remindStatus;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getStampTime()
    {
        return stampTime;
    }

    public void setStampTime(String stampTime)
    {
        this.stampTime = stampTime;
    }
}
