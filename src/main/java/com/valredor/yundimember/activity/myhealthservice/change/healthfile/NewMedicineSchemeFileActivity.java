/*
 * Fills in NewFileRecordActivity's three hooks for a medicine scheme: its record type, the action
 * its list reloads on, and the title string.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import com.valredor.yundimember.R;

/**
 * 新增用药方案 (MedicineSchemeFileFragment): record type "3", refreshed by "BROADCAST_MEDICINE_SCHEME_FILE_REFRESH".
 */
public class NewMedicineSchemeFileActivity extends NewFileRecordActivity {

    @Override
    protected String getFileType() {
        return "3";
    }

    @Override
    protected String getRefreshAction() {
        return "BROADCAST_MEDICINE_SCHEME_FILE_REFRESH";
    }

    @Override
    protected int getTitleResId() {
        return R.string.new_medicine_scheme_file_title;
    }
}
