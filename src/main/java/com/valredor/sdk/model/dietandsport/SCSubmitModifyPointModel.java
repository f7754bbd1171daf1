package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The points change sent for a user.
 */
public class SCSubmitModifyPointModel extends SCBaseModel {
}
