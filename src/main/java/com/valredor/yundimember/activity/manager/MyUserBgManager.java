/*
 * Places three function entries, each a ServiceModel constant, into one shared static list in add,
 * history, chart order when the class initializes. The list holds the constants themselves, so an
 * item can be matched to its constant by reference.
 */
package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

public class MyUserBgManager {
    
    public static List<ServiceModel> functionModels = new ArrayList<ServiceModel>();
    
    public static final ServiceModel MODULE_BG_ADD = new ServiceModel(R.drawable.icon_my_user_bg_add, "手动添加");
    public static final ServiceModel MODULE_BG_HISTORY = new ServiceModel(R.drawable.icon_my_user_bg_history, "血糖表格");
    public static final ServiceModel MODULE_BG_CHART = new ServiceModel(R.drawable.icon_my_user_bg_chart, "血糖趋势");
    
    static {
        functionModels.add(MODULE_BG_ADD);
        functionModels.add(MODULE_BG_HISTORY);
        functionModels.add(MODULE_BG_CHART);
    }
}
