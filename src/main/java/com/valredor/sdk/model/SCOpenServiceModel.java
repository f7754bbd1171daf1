package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The answer to opening a service pack.
 */
public class SCOpenServiceModel extends SCBaseModel {
}
