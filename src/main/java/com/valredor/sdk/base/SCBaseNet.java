/*
 * Memberless abstract base extending SCBaseObject, declaring no behaviour.
 */
package com.valredor.sdk.base;

public abstract class SCBaseNet extends SCBaseObject {

}
