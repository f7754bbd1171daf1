/*
 * Declares add, delete, get and modify calls for family care data, all taking an
 * SCEnum.STYLE_GETDATA for the data source. Writes accept either a list or a single SCBaseModel.
 * Reads can be by user id, by search model, or paged by page and size with a keyword, a search
 * model, or both.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

public interface SCFamilyCareInterface extends SCBaseInterface {

    void addFamilyCareData(List<?> healthDataArray, SCEnum.STYLE_GETDATA style);

    void addFamilyCareData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

    void deleteFamilyCareData(List<?> reportDataArray, SCEnum.STYLE_GETDATA style);

    void deleteFamilyCareData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

    void getFamilyCareData(String userId, SCEnum.STYLE_GETDATA style);

    void getFamilyCareData(SCBaseModel search, SCEnum.STYLE_GETDATA style);

    void getFamilyCareData(String keyword, int page, int size, SCEnum.STYLE_GETDATA style);

    void getFamilyCareData(SCBaseModel search, int page, int size, SCEnum.STYLE_GETDATA style);

    void getFamilyCareData(SCBaseModel search, String keyword, int page, int size, SCEnum.STYLE_GETDATA style);

    void modifyFamilyCareData(List<?> healthDataArray, SCEnum.STYLE_GETDATA style);

    void modifyFamilyCareData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);
}
