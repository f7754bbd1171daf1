/*
 * Lists PressureReportModel entries through the BaseQuickAdapter library: the constructor supplies
 * the row layout and the data list, and convert fills each row's report name and creation time.
 */
package com.valredor.yundimember.activity.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.PressureReportModel;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 压疹评估adapter
 *
 */

public class patientPressureReportListAdapter extends BaseQuickAdapter<PressureReportModel, BaseViewHolder>
{

    public patientPressureReportListAdapter(@Nullable List<PressureReportModel> data)
    {
        super(R.layout.list_item_pressure_report, data);
    }

    /**
     * The creation time is shown after a fixed label prefix; both chained setText calls act on the
     * same row helper.
     */
    @Override
    protected void convert(BaseViewHolder helper, PressureReportModel item)
    {
        helper.setText(R.id.pressure_report_item_name, item.getReportName()).setText(R.id.pressure_report_item_time, "报告生成日期:" + item.getCreateTime());
    }

}
