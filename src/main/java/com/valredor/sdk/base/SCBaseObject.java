/*
 * Empty root type extended by several base classes, including SCBaseAPI.
 */
package com.valredor.sdk.base;

public abstract class SCBaseObject {

}
