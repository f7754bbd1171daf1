package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The changes sent for a diet or sport post.
 */
public class SCModifyDietOrSportModel extends SCBaseModel {
}
