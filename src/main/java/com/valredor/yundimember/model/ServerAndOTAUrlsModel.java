/*
 * No constructor or setters are shown, so a new instance reads urlType 0 and urlValue null until
 * something fills its fields.
 */
package com.valredor.yundimember.model;

/**
 * A server or OTA address handed to a Wi-Fi device: its type number and the address.
 */
public class ServerAndOTAUrlsModel {

    private int urlType;
    private String urlValue;

    public int getUrlType() {
        return urlType;
    }

    public String getUrlValue() {
        return urlValue;
    }
}
