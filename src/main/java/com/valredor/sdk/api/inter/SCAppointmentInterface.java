package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseInterface;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.List;

/**
 * Appointment operations; results are delivered through the callback.
 */
public interface SCAppointmentInterface extends SCBaseInterface {

    /* Delete appointed data
     */
    void deleteAppointment(List<?> modelArray, SCEnum.STYLE_GETDATA style);

    void deleteAppointment(SCBaseModel model, SCEnum.STYLE_GETDATA style);

    /* Get medical appointed data
     * @param search The data of searching condition
     * @param offset The data ID of getting from the beginning
     * @param limit The number of getting
     * @param key Search key word
     * @see SCEnum.STYLE_GETDATA
     */
    void getAppointment(SCBaseModel search, SCBaseModel search2, int offset, int limit, SCEnum.STYLE_GETDATA style,
                        int dateType, String key);

    void addAppointment(List<?> modelArray, SCEnum.STYLE_GETDATA style);

    void addAppointment(SCBaseModel model, SCEnum.STYLE_GETDATA style);

    void modifyAppointment(List<?> modelArray, SCEnum.STYLE_GETDATA style);

    void modifyAppointment(SCBaseModel model, SCEnum.STYLE_GETDATA style);

    /**
     * Gets appointments page by page within a start and end time.
     */
    void getAppointment(SCBaseModel model, int page, int size, String startTime, String endTime, SCEnum.STYLE_GETDATA style);
}
