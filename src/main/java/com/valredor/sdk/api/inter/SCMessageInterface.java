/*
 * Declares message queries through one or two search models, by user or by staff, all windowed by
 * offset and limit, plus a delete of a single message model.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

public interface SCMessageInterface extends SCBaseInterface {

    void getMessage(SCBaseModel search, SCBaseModel search2, int offset, int limit, SCEnum.STYLE_GETDATA style);

    void getMessageByUser(SCBaseModel search, int offset, int limit, SCEnum.STYLE_GETDATA style);

    void getMessageByStaff(SCBaseModel search, int offset, int limit, SCEnum.STYLE_GETDATA style);

    void deleteMessage(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

}
