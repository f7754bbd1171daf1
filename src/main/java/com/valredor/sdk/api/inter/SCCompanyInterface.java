/*
 * Declares a paged fetch of the company list with a data-source style.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.openapi.SCEnum;

public interface SCCompanyInterface extends SCBaseInterface {

    void getCompanyList(int page, int size, SCEnum.STYLE_GETDATA style);
}
