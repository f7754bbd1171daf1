/*
 * Empty concrete class with no fields, constructors or methods declared.
 */
package com.valredor.sdk.base;

public class SCBaseFactory {

}
