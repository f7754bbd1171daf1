/*
 * Immutable holder of one share target's icon resource id and title, both set once in the
 * constructor and only read through the getters.
 */
package com.valredor.yundimember.activity.share.bean;

/**
 * One share target of the share grid: its icon drawable resource and title.
 */
public class ShareModuleBean {

    private int iconId;
    private String title;

    public ShareModuleBean(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
