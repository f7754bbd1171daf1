/*
 * Both public entry points end in upload. It reads the step service's count over its remote
 * interface, wraps that count as a one-item list dated today, and sends it through the SDK's
 * uploadStepCounter. Results are only logged; nothing is returned or retried, so a failed upload
 * simply waits for the next call.
 */
package com.valredor.util;

import android.content.Context;
import android.os.RemoteException;

import com.today.step.lib.ISportStepInterface;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCSyncStepListModel;
import com.valredor.sdk.model.SCUploadStepModel;
import com.valredor.sdk.openapi.SCEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the step count of the step-counter service to the server. The service counts the
 * steps of the current day, so that is the day a sync can send.
 */
public class SyncStepUtils {

    private static final String TAG = "SyncStepUtils";

    /** Uploads today's steps so far. */
    public static void syncCurrentTimeStep(Context context, String userId, ISportStepInterface sportStepInterface) {
        // No date check here: it always sends today's count as read at this moment.
        upload(context, userId, sportStepInterface);
    }

    /**
     * Uploads what has been counted since syncDate, the last day the server holds ("yyyy-MM-dd");
     * nothing when that day is later than today.
     */
    public static void syncStepByDate(Context context, String syncDate, String userId, ISportStepInterface sportStepInterface) {
        String today = TimeUtils.getTodayDate();
        // Date strings compare correctly as text in "yyyy-MM-dd" form, and getYMDDate first cuts
        // off any time part. A syncDate after today, such as tomorrow, skips the upload; an empty
        // one or any earlier day sends today's count.
        if (!Utils.isEmpty(syncDate) && Utils.getYMDDate(syncDate).compareTo(today) > 0) {
            return;
        }
        upload(context, userId, sportStepInterface);
    }

    private static void upload(Context context, String userId, ISportStepInterface sportStepInterface) {
        // Without a bound step service or a user id there is nothing to send, so the method
        // returns quietly.
        if (sportStepInterface == null || Utils.isEmpty(userId)) {
            return;
        }
        int steps;
        try {
            // This is a call into another process. A RemoteException, for example from a dead
            // service, stops this upload with one log line.
            steps = sportStepInterface.getCurrentTimeSportStep();
        } catch (RemoteException e) {
            SCLog.e(TAG, "read step count failed: " + e.getMessage());
            return;
        }
        SCUploadStepModel stepModel = new SCUploadStepModel();
        stepModel.setUserId(userId);
        // The record is always dated today by this device's clock, even when syncDate named an
        // earlier day.
        stepModel.setExerciseDate(TimeUtils.getTodayDate());
        // The SDK model takes the amount as text, so the int count is converted with
        // String.valueOf.
        stepModel.setAmount(String.valueOf(steps));
        List<SCUploadStepModel> exercises = new ArrayList<SCUploadStepModel>();
        exercises.add(stepModel);
        SCSyncStepListModel listModel = new SCSyncStepListModel();
        listModel.setExercises(exercises);
        // The anonymous callback holds no state; success and failure only write to the log.
        ValredorAPIImpl.getInstance(context).uploadStepCounter(listModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                SCLog.i(TAG, "upload step success");
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                SCLog.e(TAG, "upload step failed: " + (scError == null ? "" : scError.getStrErrorReason()));
            }

            // Cancel and finish are deliberately not acted on.
            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
