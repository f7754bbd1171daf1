package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * A new diet or sport post.
 */
public class SCSubmitDietOrSportModel extends SCBaseModel {
}
