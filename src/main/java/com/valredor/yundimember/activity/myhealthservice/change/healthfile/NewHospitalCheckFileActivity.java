/*
 * Fills in NewFileRecordActivity's three hooks for a hospital check: its record type, the action
 * its list reloads on, and the title string.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import com.valredor.yundimember.R;

/**
 * 新增医院检查 (HospitalCheckFileFragment): record type "1", refreshed by "BROADCAST_HOSPITAL_CHECK_FILE_REFRESH".
 */
public class NewHospitalCheckFileActivity extends NewFileRecordActivity {

    @Override
    protected String getFileType() {
        return "1";
    }

    @Override
    protected String getRefreshAction() {
        return "BROADCAST_HOSPITAL_CHECK_FILE_REFRESH";
    }

    @Override
    protected int getTitleResId() {
        return R.string.new_hospital_check_file_title;
    }
}
