/*
 * Holds two public integer status constants, 200 and 101, for callers.
 */
package com.valredor.sdk.constants;

import com.valredor.sdk.base.SCBaseObject;

public class SCActionCode extends SCBaseObject{
    public static final int SCCODE_SUCCESS = 200;
    public static final int FAILED_EMPTY = 101;
}
