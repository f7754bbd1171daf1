/*
 * Holds fixed, ordered service entries in shared static lists. The static block places seven
 * ServiceModel constants, each built from a drawable and a label, into three lists when the class
 * first initializes. Each list entry is the same instance as its constant, so callers can compare
 * an item with a constant by reference.
 */
package com.valredor.yundimember.activity.manager;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceCJManager {

    /**
     * Public and not final, so an add or remove by any caller changes the list that every other
     * caller sees.
     */
    public static List<ServiceModel> CJMyDoctorModels = new ArrayList<ServiceModel>();
    public static List<ServiceModel> CJMyDocumentModels = new ArrayList<ServiceModel>();
    public static List<ServiceModel> CJOtherModels = new ArrayList<ServiceModel>();

    public static final ServiceModel MODULE_APPOINTMENT = new ServiceModel(R.drawable.icon_more_service_appointment_online_cj, "在线预约");
    public static final ServiceModel MODULE_MANAGER_SCHEME = new ServiceModel(R.drawable.icon_more_service_scheme_manager_cj, "方案管理"); // 方案管理
    public static final ServiceModel MODULE_CONSULT_ONLINE = new ServiceModel(R.drawable.icon_more_service_consult_online_cj, "在线咨询");
    public static final ServiceModel MODULE_DIET_OR_SPORT = new ServiceModel(R.drawable.icon_home_page_diet_or_sport_cj, "饮食运动");
    public static final ServiceModel MODULE_HEALTH_RECORD = new ServiceModel(R.drawable.icon_more_service_health_record_cj, "健康档案");
    public static final ServiceModel MODULE_MY_MSG = new ServiceModel(R.drawable.icon_home_page_service_msg_cj, "我的消息");
    public static final ServiceModel MODULE_CHECK_IN = new ServiceModel(R.drawable.icon_home_page_service_check_in_cj, "我的签到");
    
    static {
        // This block runs after the constant fields because static initializers run in source
        // order, and moved above them it would add null entries.
        CJMyDoctorModels.add(MODULE_APPOINTMENT);
        CJMyDoctorModels.add(MODULE_MANAGER_SCHEME);
        CJMyDoctorModels.add(MODULE_CONSULT_ONLINE);
        
        CJMyDocumentModels.add(MODULE_DIET_OR_SPORT);
        CJMyDocumentModels.add(MODULE_HEALTH_RECORD);
        
        CJOtherModels.add(MODULE_MY_MSG);
        CJOtherModels.add(MODULE_CHECK_IN);
    }
}
