/*
 * Immutable pair fixed at construction: an int drawable resource id and a display name. No setters
 * exist, so a changed entry needs a new instance.
 */
package com.valredor.yundimember.model;

/**
 * One entry of a service/function grid: its icon drawable resource and name.
 */
public class ServiceModel {

    private int iconId;
    private String name;

    public ServiceModel(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
