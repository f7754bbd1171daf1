/*
 * Declares a single call that fetches advertisements of a given type using a data-source style.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.openapi.SCEnum;

public interface SCAdvertisementInterface extends SCBaseInterface {

    void getAdvertisementData(String advertisementType, SCEnum.STYLE_GETDATA style);
}
