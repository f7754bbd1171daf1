/*
 * Abstract extension of SCBaseObject that declares nothing further.
 */
package com.valredor.sdk.base;

public abstract class SCBaseUtils extends SCBaseObject {

}
