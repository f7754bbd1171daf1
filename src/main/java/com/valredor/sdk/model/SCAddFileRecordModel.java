package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The health file record sent when one is added.
 */
public class SCAddFileRecordModel extends SCBaseModel {
}
