/*
 * Declares no members; it only places subclasses under the SCBaseObject root.
 */
package com.valredor.sdk.base;

public abstract class SCBaseDB extends SCBaseObject {

}
