/*
 * Reuses HealthMeasureAdapter's grid cells unchanged for the home page's service entries.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;

import com.valredor.yundimember.model.ServiceModel;

import java.util.List;

/**
 * Service entries of the home page, shown like HealthMeasureAdapter's grid.
 */
public class HomeServiceAdapter extends HealthMeasureAdapter {

    public HomeServiceAdapter(Context context, List<ServiceModel> list) {
        super(context, list);
    }
}
