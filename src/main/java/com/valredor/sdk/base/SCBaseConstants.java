/*
 * Abstract subclass of SCBaseObject with no members of its own.
 */
package com.valredor.sdk.base;

public abstract class SCBaseConstants extends SCBaseObject {

}
