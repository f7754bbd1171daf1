/*
 * A serializable holder for one weighing. Every measured quantity is kept as a string, so callers
 * parse the numbers themselves and a null means the value was never set. Two booleans mark the
 * state of the reading; both default to false until a parser sets them.
 */
package com.valredor.yundimember.blemanage.bmi;

import java.io.Serializable;

/**
 * One weighing from a scale: live weight while stepping on, then the final weight and body
 * composition, all as decimal strings.
 */
public class BMIRecordModel implements Serializable {

    /**
     * Fixed so serialized records keep one class version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Strings keep whatever formatting the parser produced, including decimal places, and compare
     * with equals rather than as numbers.
     */
    private String weight;
    private String bodyFat;
    private String water;
    private String muscle;
    private String fatFreeWeight;
    private String bone;
    private String subFat;
    private String bmr;
    private String protein;
    private String visfat;
    /**
     * Kept apart from weight, so a live value never overwrites the final one.
     */
    private String weightDynamicData;
    /**
     * Stored as text in whatever format the parser wrote.
     */
    private String weightMeasureTime;
    /**
     * Read with isWeightDynamicTesting; a fresh record reports false.
     */
    private boolean weightDynamicTesting;
    /**
     * Read with isWeightTestResult; a fresh record reports false.
     */
    private boolean weightTestResult;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(String fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getSubFat() {
        return subFat;
    }

    public void setSubFat(String subFat) {
        this.subFat = subFat;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getVisfat() {
        return visfat;
    }

    public void setVisfat(String visfat) {
        this.visfat = visfat;
    }

    public String getWeightDynamicData() {
        return weightDynamicData;
    }

    public void setWeightDynamicData(String weightDynamicData) {
        this.weightDynamicData = weightDynamicData;
    }

    public String getWeightMeasureTime() {
        return weightMeasureTime;
    }

    public void setWeightMeasureTime(String weightMeasureTime) {
        this.weightMeasureTime = weightMeasureTime;
    }

    public boolean isWeightDynamicTesting() {
        return weightDynamicTesting;
    }

    public void setWeightDynamicTesting(boolean weightDynamicTesting) {
        this.weightDynamicTesting = weightDynamicTesting;
    }

    public boolean isWeightTestResult() {
        return weightTestResult;
    }

    public void setWeightTestResult(boolean weightTestResult) {
        this.weightTestResult = weightTestResult;
    }

}
