/*
 * Plain Serializable holder for one display row of body-composition results. All three fields are
 * strings, so the value arrives already formatted and the unit is shown as given. Each field stays
 * null until its setter runs.
 */
package com.valredor.yundimember.model;

import java.io.Serializable;

/** One labelled value row (title, value, unit) of the body-composition list. */
public class BmiInformationModel implements Serializable {

    private String title;
    private String value;
    private String unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
