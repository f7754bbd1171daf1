/*
 * Adds nothing to SCBaseObject and serves only as a typed base.
 */
package com.valredor.sdk.base;

public abstract class SCBaseLog extends SCBaseObject {

}
