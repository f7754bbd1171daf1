/*
 * Reads one user's locally stored health records (glucose, BMI, blood pressure and doses) through
 * the database session from SCDBHelper, filtered by an inclusive time range. The three measurement
 * getters are single queries sorted by measure time, oldest first. getUserDoses is a three-stage
 * path: it queries dose rows newest first, getDetailDataFromLocal attaches each dose's detail rows
 * by dose id, then getDrugDetailInfo attaches a matching drug record to each detail. Exceptions
 * from the two private stages propagate up to getUserDoses, which catches them.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCDrugModelDao;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseDetailModelDao;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserDoseModelDao;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.ArrayList;
import java.util.List;

public class SCHealthDataLocal {
    private Context mContext;

    private static SCHealthDataLocal instance = null;

    /**
     * Lazily creates the shared instance using double-checked locking on SCSDKOpenAPI.class. Only
     * the first caller's context is stored, and later context arguments are ignored.
     */
    public static SCHealthDataLocal getInstance(Context context) {
        if (instance == null) {
            synchronized (SCSDKOpenAPI.class) {
                if (instance == null) {
                    instance = new SCHealthDataLocal(context);
                }
            }
        }
        return instance;
    }

    /**
     * Leaves mContext null, yet every query method passes mContext to SCDBHelper.getmInstance.
     */
    public SCHealthDataLocal() {
    }

    public SCHealthDataLocal(Context context) {
        this.mContext = context;
    }

    /**
     * Both bounds are inclusive, and results are sorted by ascending MeasureTime. Unlike
     * getUserDoses, the arguments are not checked.
     */
    public List<SCGlucoseModel> getBGData(String startTime, String endTime, String userId) {
        SCGlucoseModelDao scGlucoseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCGlucoseModelDao();
        List<SCGlucoseModel> bgList = scGlucoseModelDao.queryBuilder().where(SCGlucoseModelDao.Properties.MeasureTime.ge(startTime), SCGlucoseModelDao.Properties.MeasureTime.le(endTime), SCGlucoseModelDao.Properties.UserId.eq(userId)).orderAsc(SCGlucoseModelDao.Properties.MeasureTime).list();
        return bgList;
    }

    public List<SCBMIModel> getBMIData(String startTime, String endTime, String userId) {
        SCBMIModelDao scbmiModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCBMIModelDao();
        List<SCBMIModel> bmiModelList = scbmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.MeasureTime.ge(startTime), SCBMIModelDao.Properties.MeasureTime.le(endTime), SCBMIModelDao.Properties.UserId.eq(userId)).orderAsc(SCBMIModelDao.Properties.MeasureTime).list();
        return bmiModelList;
    }

    public List<SCPressureModel> getBPData(String startTime, String endTime, String userId) {
        SCPressureModelDao scGlucoseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCPressureModelDao();
        List<SCPressureModel> bpList = scGlucoseModelDao.queryBuilder().where(SCPressureModelDao.Properties.MeasureTime.ge(startTime), SCPressureModelDao.Properties.MeasureTime.le(endTime), SCPressureModelDao.Properties.UserId.eq(userId)).orderAsc(SCPressureModelDao.Properties.MeasureTime).list();
        return bpList;
    }

    /**
     * Returns null if any argument is null or empty, or if the dose query or detail loading
     * throws. If getDrugDetailInfo throws partway through the loop, the list filled so far is
     * returned. Results are ordered by DoseTime descending.
     */
    public List<SCUserDoseModel> getUserDoses(String startTime, String endTime, String userId) {
        List<SCUserDoseModel> newList = null;
        try {
            if (startTime == null || TextUtils.isEmpty(startTime) || userId == null || TextUtils.isEmpty(userId) || endTime == null || TextUtils.isEmpty(endTime)) {
                return null;
            }
            SCUserDoseModelDao scUserDoseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserDoseModelDao();
            List<SCUserDoseModel> list = scUserDoseModelDao.queryBuilder().where(SCUserDoseModelDao.Properties.DoseTime.ge(startTime), SCUserDoseModelDao.Properties.DoseTime.le(endTime), SCUserDoseModelDao.Properties.UserId.eq(userId)).orderDesc(SCUserDoseModelDao.Properties.DoseTime).list();
            // Must run before getDrugDetailInfo, which only enriches the drug list this step sets.
            list = getDetailDataFromLocal(list);
            newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size()) {
                    SCUserDoseModel scUserDoseModel = getDrugDetailInfo(list.get(i));
                    newList.add(scUserDoseModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Runs one drug query per detail row, matching on drugId. When several drugs match, the first
     * one is used. A detail with no matching drug is still kept, with no drug model set. A null
     * dose, or one whose drug list is null, is returned unchanged. For example, a dose with two
     * details costs two drug queries.
     */
    private SCUserDoseModel getDrugDetailInfo(SCUserDoseModel scUserDoseModel) throws Exception {
        try {
            if (scUserDoseModel != null) {
                List<SCUserDoseDetailModel> doseDetailModels = scUserDoseModel.getDrugList();
                if (doseDetailModels != null) {
                    List<SCUserDoseDetailModel> newDetailModels = new ArrayList<>();
                    SCDrugModelDao scDrugModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCDrugModelDao();
                    for (SCUserDoseDetailModel scUserDoseDetailModel : doseDetailModels) {
                        List<SCDrugModel> drugModels = scDrugModelDao.queryBuilder().where(SCDrugModelDao.Properties.DrugId.eq(scUserDoseDetailModel.getDrugId())).list();
                        if (drugModels != null && drugModels.size() > 0) {
                            scUserDoseDetailModel.setDrugModel(drugModels.get(0));
                        }
                        newDetailModels.add(scUserDoseDetailModel);
                    }
                    scUserDoseModel.setDrugList(newDetailModels);
                }
            }
        } catch (Exception e) {
            // Rethrows so that getUserDoses decides what to return.
            throw e;
        }
        return scUserDoseModel;
    }


    /**
     * Runs one detail query per dose, matching on doseId, and overwrites each dose's drug list
     * with the result. Input order is kept, so the newest-first ordering survives; three doses
     * cost three queries. A null list raises an exception that getUserDoses catches, which then
     * returns null.
     */
    private List<SCUserDoseModel> getDetailDataFromLocal(List<SCUserDoseModel> list) throws Exception {
        List<SCUserDoseModel> newList = new ArrayList<>();
        try {
            SCUserDoseDetailModelDao scUserDoseDetailModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserDoseDetailModelDao();
            for (int i = 0; i < list.size(); i++) {
                SCUserDoseModel scUserDoseModel = list.get(i);
                List<SCUserDoseDetailModel> list2 = scUserDoseDetailModelDao.queryBuilder().where(SCUserDoseDetailModelDao.Properties.DoseId.eq(scUserDoseModel.getDoseId())).list();
                scUserDoseModel.setDrugList(list2);
                newList.add(scUserDoseModel);
            }
        } catch (Exception e) {
            throw e;
        }
        return newList;
    }


}
