/*
 * Reuses HealthMeasureAdapter's grid cells unchanged for the more-services page's service entries.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;

import com.valredor.yundimember.model.ServiceModel;

import java.util.List;

/**
 * Service entries of the more-services page, shown like HealthMeasureAdapter's grid.
 */
public class MoreServiceAdapter extends HealthMeasureAdapter {

    public MoreServiceAdapter(Context context, List<ServiceModel> list) {
        super(context, list);
    }
}
