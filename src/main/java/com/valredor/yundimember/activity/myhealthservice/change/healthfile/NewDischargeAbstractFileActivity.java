/*
 * Fills in NewFileRecordActivity's three hooks for a discharge abstract: its record type, the
 * action its list reloads on, and the title string.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import com.valredor.yundimember.R;

/**
 * 新增出院小结 (DischargeAbstractFileFragment): record type "4", refreshed by "BROADCAST_DISCHARGE_ABSTRACT_FILE_REFRESH".
 */
public class NewDischargeAbstractFileActivity extends NewFileRecordActivity {

    @Override
    protected String getFileType() {
        return "4";
    }

    @Override
    protected String getRefreshAction() {
        return "BROADCAST_DISCHARGE_ABSTRACT_FILE_REFRESH";
    }

    @Override
    protected int getTitleResId() {
        return R.string.new_discharge_abstract_file_title;
    }
}
