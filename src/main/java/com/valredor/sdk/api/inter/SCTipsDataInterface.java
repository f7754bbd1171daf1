/*
 * Declares add, modify, delete and get calls for tips data, each taking an SCEnum.STYLE_GETDATA
 * for the data source. Writes accept a list or a single model. Reads take a model alone, a model
 * with page and size, or those plus startSycId and endSycId.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

public interface SCTipsDataInterface extends SCBaseInterface {

    void addTipsData(List<?> modelArray, SCEnum.STYLE_GETDATA style);

    void addTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style);

    void modifyTipsData(List<?> array, SCEnum.STYLE_GETDATA style);

    void modifyTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style);

    void deleteTipsData(List<?> modelArray, SCEnum.STYLE_GETDATA style);

    void deleteTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style);

    void getTipsData(SCBaseModel model, int page, int size, SCEnum.STYLE_GETDATA style);

    void getTipsData(SCBaseModel model, int page, int size, String startSycId, String endSycId, SCEnum.STYLE_GETDATA style);

    void getTipsData(SCBaseModel model, SCEnum.STYLE_GETDATA style);


}
