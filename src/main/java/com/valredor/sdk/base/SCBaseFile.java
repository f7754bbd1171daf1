/*
 * Abstract, memberless subclass of SCBaseObject that adds no behaviour.
 */
package com.valredor.sdk.base;

public abstract class SCBaseFile extends SCBaseObject {

}
