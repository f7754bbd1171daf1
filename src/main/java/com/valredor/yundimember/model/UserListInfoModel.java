/*
 * Getters only, so the fields are filled from outside and the object is read-only to callers. Two
 * getters guard against missing JSON values, so code reading inputType or the option map needs no
 * null checks.
 */
package com.valredor.yundimember.model;

import java.util.LinkedHashMap;

/**
 * One row of a user-information form read from the asset JSON: the user field it edits (key),
 * its label (name), how it is edited (type: "1" text, "3" choice, "4" date, "5" clock time,
 * "6" number picker, "7" choice or date that depends on another field), the keyboard for text
 * rows (inputType "2" numbers) and, for choices, the stored codes with their labels in order.
 */
public class UserListInfoModel {

    private String key;
    private String name;
    private String type;
    private String inputType;
    private LinkedHashMap<String, Object> optionValueMap;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getInputType() {
        // Returns "" for a missing inputType, so a comparison with "2" needs no null check.
        return inputType == null ? "" : inputType;
    }

    public LinkedHashMap<String, Object> getOptionValueMap() {
        // A missing map yields a fresh empty LinkedHashMap on each call, so entries put into that
        // result are not kept. Insertion order of the map gives the order in which the choices are
        // listed.
        return optionValueMap == null ? new LinkedHashMap<String, Object>() : optionValueMap;
    }
}
