/*
 * Carries a step target as three strings (exercise date, target and user id), each filled through
 * its own setter; the class declares no getters or constructors of its own.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The daily step target sent when the member changes it.
 */
public class SCModifyStepTargetModel extends SCBaseModel {
    private String exerciseDate;
    private String target;
    private String userId;

    public void setExerciseDate(String exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
