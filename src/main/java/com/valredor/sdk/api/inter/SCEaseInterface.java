/*
 * Declares add, delete, get and modify calls for ease records, each taking an SCEnum.STYLE_GETDATA
 * that picks the data source. Add, delete and modify come in a list form and a single SCBaseModel
 * form. Get is overloaded by id, by search model, by keyword, and by paging with or without a
 * search model and keyword.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

public interface SCEaseInterface extends SCBaseInterface {

    void addEase(List<?> accountArray, SCEnum.STYLE_GETDATA style);

    void addEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

    void deleteEase(List<?> easeArray, SCEnum.STYLE_GETDATA style);

    void deleteEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);

    void getEase(String easeId, SCEnum.STYLE_GETDATA style);

    void getEase(SCBaseModel search, SCEnum.STYLE_GETDATA style);

    void getEase(String keyword, int page, int size, SCEnum.STYLE_GETDATA style);

    void getEase(SCBaseModel search, int page, int size, SCEnum.STYLE_GETDATA style);

    void getEase(SCBaseModel search, String keyword, int page, int size, SCEnum.STYLE_GETDATA style);

    void modifyEase(List<?> easeArray, SCEnum.STYLE_GETDATA style);

    void modifyEase(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style);
}
