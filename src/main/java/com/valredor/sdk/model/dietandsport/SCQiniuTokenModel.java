package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The upload token for pictures.
 */
public class SCQiniuTokenModel extends SCBaseModel {
}
