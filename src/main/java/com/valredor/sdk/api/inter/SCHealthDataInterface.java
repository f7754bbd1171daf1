/*
 * Declares add, delete, get and modify calls for health data, each with an SCEnum.STYLE_GETDATA
 * choosing the data source. Writes take a list or a single model. Reads take a search model,
 * optionally with an offset and limit, and optionally a type and key as well.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

public interface SCHealthDataInterface extends SCBaseInterface {

    void addHealthData(List<?> healthDataArray, SCEnum.STYLE_GETDATA style);

    void addHealthData(SCBaseModel healthData, SCEnum.STYLE_GETDATA style);

    void deleteHealthData(List<?> healthDataArray, SCEnum.STYLE_GETDATA style);

    void deleteHealthData(SCBaseModel healthData, SCEnum.STYLE_GETDATA style);

    void getHealthData(SCBaseModel search, SCEnum.STYLE_GETDATA style);

    void getHealthData(SCBaseModel search, int offset, int limit, SCEnum.STYLE_GETDATA style);

    void getHealthData(SCBaseModel search, int offset, int limit, String type, String key, SCEnum.STYLE_GETDATA style);

    void modifyHealthData(List<?> healthDataArray, SCEnum.STYLE_GETDATA style);

    void modifyHealthData(SCBaseModel healthData, SCEnum.STYLE_GETDATA style);
}
