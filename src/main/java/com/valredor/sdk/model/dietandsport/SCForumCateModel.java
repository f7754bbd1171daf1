package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One forum category.
 */
public class SCForumCateModel extends SCBaseModel {
}
