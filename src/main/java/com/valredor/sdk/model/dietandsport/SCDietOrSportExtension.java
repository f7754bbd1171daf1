/*
 * Holds one entry's name, amount, unit, category type and calorie value, all as Strings, so any
 * arithmetic on amount or calorie needs parsing first; every field but calorie has a setter.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One food or exercise entry attached to a diet or sport post.
 */
public class SCDietOrSportExtension extends SCBaseModel {
    /**
     * With no setter, calorie keeps whatever value it had when the entry was built, even after
     * name, number or unit change.
     */
    private String calorie;
    private String cateTypeId;
    private String name;
    private String number;
    private String unit;

    public String getCalorie() {
        return calorie;
    }

    public String getCateTypeId() {
        return cateTypeId;
    }

    public void setCateTypeId(String cateTypeId) {
        this.cateTypeId = cateTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
