/*
 * Declares one call that gets a service using two search models and a data-source style.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

public interface SCServiceInterface extends SCBaseInterface {
	
	/**
	 * Get service
	 */
	void getService(SCBaseModel search, SCBaseModel search2, SCEnum.STYLE_GETDATA style);
}
