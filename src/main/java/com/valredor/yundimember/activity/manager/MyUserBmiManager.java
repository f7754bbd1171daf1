/*
 * Puts three ServiceModel constants into one shared static list, in add, history, chart order,
 * during class initialization.
 */
package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

public class MyUserBmiManager {
    
    public static List<ServiceModel> functionModels = new ArrayList<ServiceModel>();
    
    /**
     * Reuses the icon_my_user_bg drawables of MyUserBgManager, and only the history and chart
     * labels differ from that class.
     */
    public static final ServiceModel MODULE_BMI_ADD = new ServiceModel(R.drawable.icon_my_user_bg_add, "手动添加");
    public static final ServiceModel MODULE_BMI_HISTORY = new ServiceModel(R.drawable.icon_my_user_bg_history, "体脂表格");
    public static final ServiceModel MODULE_BMI_CHART = new ServiceModel(R.drawable.icon_my_user_bg_chart, "体脂趋势");
    
    static {
        functionModels.add(MODULE_BMI_ADD);
        functionModels.add(MODULE_BMI_HISTORY);
        functionModels.add(MODULE_BMI_CHART);
    }
}
