/*
 * Immutable pair built once through the constructor. The icon is an int drawable resource id, and
 * with no setters a changed item means a new instance.
 */
package com.valredor.yundimember.model;

/**
 * One item of SCIconTextPopMenu: an icon drawable resource and its title.
 */
public class SCIconTextPopMenuModel {

    private int iconId;
    private String title;

    public SCIconTextPopMenuModel(int iconId, String title) {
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
