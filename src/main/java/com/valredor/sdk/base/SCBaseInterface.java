/*
 * Contract for objects that accept an SCResultInterface, the callback type SCBaseAPI reports
 * failures to.
 */
package com.valredor.sdk.base;

import com.valredor.sdk.openapi.SCResultInterface;

public interface SCBaseInterface {

	public void setScResultInterface(SCResultInterface mInterface);

}
