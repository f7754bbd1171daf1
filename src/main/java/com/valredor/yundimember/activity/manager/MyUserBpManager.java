/*
 * Has the same shape as MyUserBmiManager, with three ServiceModel constants in add, history, chart
 * order in one shared static list that the static block fills at class initialization.
 */
package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

public class MyUserBpManager {
    
    public static List<ServiceModel> functionModels = new ArrayList<ServiceModel>();
    
    /**
     * Matches MyUserBgManager.MODULE_BG_ADD in both drawable and label, yet it is a separate
     * object.
     */
    public static final ServiceModel MODULE_BP_ADD = new ServiceModel(R.drawable.icon_my_user_bg_add, "手动添加");
    public static final ServiceModel MODULE_BP_HISTORY = new ServiceModel(R.drawable.icon_my_user_bg_history, "血压表格");
    public static final ServiceModel MODULE_BP_CHART = new ServiceModel(R.drawable.icon_my_user_bg_chart, "血压趋势");
    
    static {
        functionModels.add(MODULE_BP_ADD);
        functionModels.add(MODULE_BP_HISTORY);
        functionModels.add(MODULE_BP_CHART);
    }

}
