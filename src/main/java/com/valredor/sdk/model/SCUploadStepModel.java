/*
 * A write-only upload payload for one day's step count, with the amount, the date and the user all
 * held as strings and not persisted here.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One day of steps sent to the server.
 */
public class SCUploadStepModel extends SCBaseModel {
    private String amount;
    private String exerciseDate;
    private String userId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExerciseDate(String exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
