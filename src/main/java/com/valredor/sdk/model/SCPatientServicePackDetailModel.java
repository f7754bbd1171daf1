package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The detail of a patient service pack.
 */
public class SCPatientServicePackDetailModel extends SCBaseModel {
}
