/*
 * Rows start as ordinary symptoms because placeHolder defaults to false; a heading is marked by
 * calling setPlaceHolder(true) after construction. The description field is public and can be
 * changed directly.
 */
package com.valredor.yundimember.model;

/**
 * One row of the symptom picker: a symptom, or a group heading when it is a place holder.
 */
public class SymptomItem {

    public String description;
    private boolean placeHolder;

    public SymptomItem(String description) {
        this.description = description;
    }

    public boolean isPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }
}
