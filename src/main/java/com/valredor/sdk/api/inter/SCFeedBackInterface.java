/*
 * Declares a single call that submits one feedback model using a data-source style.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

public interface SCFeedBackInterface extends SCBaseInterface {

    void addFeedBackData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

}
