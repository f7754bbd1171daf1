/*
 * Generic wrapper whose type parameter fixes the payload type for each use, alongside status and
 * info strings. Only getters are offered.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The server envelope: status, info and the data part.
 */
public class SCResponseModel<T> extends SCBaseModel {
    private T syb_data;
    private String syb_info;
    private String syb_status;

    public T getSyb_data() {
        return syb_data;
    }

    public String getSyb_info() {
        return syb_info;
    }

    public String getSyb_status() {
        return syb_status;
    }
}
