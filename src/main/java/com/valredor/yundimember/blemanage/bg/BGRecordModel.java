/*
 * Holds one glucose reading in two shapes. The public fields cover the standard measurement and
 * its optional context, and the private fields behind accessors cover a step-coded path. Being
 * Serializable, a record and its nested list and context travel inside SCBLEModel.
 */
package com.valredor.yundimember.blemanage.bg;

import java.io.Serializable;
import java.util.List;

/**
 * One blood glucose reading as parsed from a meter. glucoseConcentration is in mmol/L when unit is
 * 1; the Roche/serial path keeps its value in value (getValue/setValue) with a step code.
 */
public class BGRecordModel implements Serializable {

    /**
     * Fixed so serialized records keep one class version.
     */
    private static final long serialVersionUID = 1L;

    public int sequenceNumber;
    public String time;
    public int timeOffset;
    /**
     * Interpreted together with unit.
     */
    public float glucoseConcentration;
    public int unit;
    public int type;
    public int sampleLocation;
    public int status;
    /**
     * These booleans default to false, so a parser that never sets them reports a live, incomplete
     * reading.
     */
    public boolean isHistory;
    public boolean isComplete;
    public boolean isAiKang;
    /** further readings sent in the same frame (AiKang) */
    public List<BGRecordModel> list;
    /**
     * Null when the frame carried no context.
     */
    public MeasurementContext context;

    /**
     * number is meaningful only when isNumber is true.
     */
    private int number;
    private boolean isNumber;
    /**
     * A double rather than the float used by glucoseConcentration, so the two value fields are not
     * interchangeable.
     */
    private double value;
    private int errorCode;
    private int stepCode;
    private int warningCode;
    /**
     * Has a getter but no setter here, so it stays false unless set within this class.
     */
    private boolean serialPort;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Named getIsNumber rather than isIsNumber, so bean-style tools see a property called
     * isNumber.
     */
    public boolean getIsNumber() {
        return isNumber;
    }

    public void setIsNumber(boolean isNumber) {
        this.isNumber = isNumber;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStepCode() {
        return stepCode;
    }

    public void setStepCode(int stepCode) {
        this.stepCode = stepCode;
    }

    public void setWarningCode(int warningCode) {
        this.warningCode = warningCode;
    }

    public boolean isSerialPort() {
        return serialPort;
    }

    /**
     * Glucose measurement context (meal, tester, exercise, medication, HbA1c).
     */
    public static class MeasurementContext implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * All fields are public and start at zero, so a zero cannot be told apart from a field the
         * parser never filled.
         */
        public int carbohydrateId;
        public float carbohydrateUnits;
        public int meal;
        public int tester;
        public int health;
        public int exerciseDuration;
        public int exerciseIntensity;
        public int medicationId;
        public float medicationQuantity;
        public int medicationUnit;
        public float HbA1c;
    }
}
