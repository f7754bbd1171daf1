/*
 * Plain holder for one chart scroll: a start time and an end time kept as strings, plus a flag
 * that says whether to scroll. It has only getters and setters and makes no checks on the values.
 */
package com.valredor.yundimember.activity.myhealth;

/**
 * 类描述：滚动模型
 * 这个类是用于表示图形滚动，记录滚动的时间范围数据
 **/
public class SCChartScrollModel {

    // 滚动的时间范围的起始时间
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String strartTime) {
        this.startTime = strartTime;
    }
    private String startTime;
    // 滚动的时间范围的结束时间
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    private String endTime;

    // 是否滚动
    public boolean isScroll() {
        return isScroll;
    }
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
    private boolean isScroll;


}
