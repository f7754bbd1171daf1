/*
 * Holds one day of step history as three strings, the amount, calories and exercise date, exposed
 * only through getters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One day of step history.
 */
public class SCStepHistoryModel extends SCBaseModel {
    private String amount;
    private String calories;
    private String exerciseDate;

    public String getAmount() {
        return amount;
    }

    public String getCalories() {
        return calories;
    }

    public String getExerciseDate() {
        return exerciseDate;
    }
}
