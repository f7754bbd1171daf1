/*
 * Activity-derived base, through SCBaseActivity, declaring no members of its own.
 */
package com.valredor.sdk.base;

public abstract class SCBaseWidget extends SCBaseActivity {

}
