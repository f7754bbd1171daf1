package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One food or exercise entry attached to a diet or sport post.
 */
public class SCDietOrSportExtension extends SCBaseModel {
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

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUnit() {
        return unit;
    }
}
