/*
 * Shows a patient's disease record from one SCUserModel: diabetes, blood pressure and anorectal
 * type, course and diagnosis date, disease history, family history and drug contraindications.
 * onCreate binds the views, builds the adapters, starts two server requests for the glucose and
 * pressure tab lists, and draws whatever model is already set. refreshUserInfo is the single
 * redraw path, called from setScUserModel, from initWidget and from a broadcast receiver that
 * swaps in an edited model. The tab callbacks redraw only their own type label, because those
 * labels can be resolved only once the matching list arrives. Tapping a section opens an edit
 * screen that receives the current model.
 */
package com.valredor.yundimember.activity.usercenter.dieaseinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseDiseaseTabModel;
import com.valredor.sdk.model.SCPressureDiseaseTabModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.usercenter.EditDiseaseTypeEshchlActivity;
import com.valredor.yundimember.activity.usercenter.adapter.DiseaseHistoryAdapter;
import com.valredor.yundimember.activity.usercenter.adapter.DrugContraindicationAdapter;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientDiseaseInfoFragment extends BaseFragment
{
    private Context mContext;
    /**
     * Created with the fragment, registered in onCreate and unregistered in onDestroy, so it hears
     * edits only while the fragment exists.
     */
    private RefreshUserInfoReceiver mRefreshUserInfoReceiver = new RefreshUserInfoReceiver();
    private LinearLayout mDiseaseTypeLl, mDiseaseHistoryLl, mFamilyHistoryLl, mDrugContraindicationTypeLl;
    private TextView mGlucoseTypeTv, mGlucoseCourseTv, mGlucoseDiagnosedTv, mPressureTypeTv, mPressureCourseTv, mPressureDiagnosedTv;
    private TextView mAnorectalTypeTv, mAnorectalCourseTv, mAnorectalDiagnosedTv, mDiseaseTypeTv, mDiseaseHistoryOtherTv, mFamilyHistoryRelationTv, mFamilyHistoryDiseaseTv, mFamilyHistoryOtherTv, mDrugContraindicationOtherTv;
    private ListViewForScrollView mDiseaseHistoryLv;
    private GridViewForScrollView mDrugContraindicationGv;
    private DiseaseHistoryAdapter mDiseaseHistoryAdapter;
    private DrugContraindicationAdapter mDrugContraindicationAdapter;
    /**
     * These lists belong to the adapters as well; refreshUserInfo clears and refills them in place
     * rather than replacing them, then tells each adapter through updateList.
     */
    private List<String> mDiseaseHistoryList = new ArrayList<String>(), mDrugContraindicationList = new ArrayList<String>();
    private SCUserModel mScUserModel;
    /**
     * Empty until getGlucoseDiseaseTabs succeeds and replaces the whole list, so getGlucoseType
     * returns an empty label before then; the pressure list below works the same way.
     */
    private List<SCGlucoseDiseaseTabModel> mGlucoseDiseaseTabList = new ArrayList<SCGlucoseDiseaseTabModel>();
    private List<SCPressureDiseaseTabModel> mPressureDiseaseTabList = new ArrayList<SCPressureDiseaseTabModel>();
    
    
    /**
     * Stores the model given by the owner. With isRefresh true every section is redrawn at once;
     * with false it is only shown at the next refreshUserInfo, for example the one in initWidget.
     */
    public void setScUserModel(SCUserModel mScUserModel, boolean isRefresh)
    {
        this.mScUserModel = mScUserModel;
        if(isRefresh)
        {
            refreshUserInfo();
        }
    }

    @Override
    protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_patient_disease_info, container, false);
        
        // Set before the receiver is registered and before initWidget, because the adapters and
        // both API requests are built from this context.
        mContext = getActivity();
        
        //register broadcast
        registerAppReceiver(mContext, mRefreshUserInfoReceiver, new IntentFilter("com.valredor.broadcast.modifyuserinfo"));
        
        // All views are looked up before initWidget, since refreshUserInfo writes into them right
        // away.
        mDiseaseTypeLl = (LinearLayout) view.findViewById(R.id.ll_fragment_patient_disease_info_disease_type);
        
        mGlucoseTypeTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_glucose_type); 
        mGlucoseCourseTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_glucose_course); 
        mGlucoseDiagnosedTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_glucose_diagnosed); 
        mPressureTypeTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_pressure_type);
        mPressureCourseTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_pressure_course); 
        mPressureDiagnosedTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_pressure_diagnosed); 
        mAnorectalTypeTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_anorectal_type);
        mAnorectalCourseTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_anorectal_course); 
        mAnorectalDiagnosedTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_anorectal_diagnosed); 
        mDiseaseTypeTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_disease); 
        
        mDiseaseHistoryLl = (LinearLayout) view.findViewById(R.id.ll_fragment_patient_disease_info_disease_history);
        mDiseaseHistoryLv = (ListViewForScrollView) view.findViewById(R.id.lvfsv_fragment_patient_disease_info_disease_history);
        mDiseaseHistoryOtherTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_disease_history_other);
        
        mFamilyHistoryLl = (LinearLayout) view.findViewById(R.id.ll_fragment_patient_disease_info_family_history);
        mFamilyHistoryRelationTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_family_history_relation);
        mFamilyHistoryDiseaseTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_family_history_disease);
        mFamilyHistoryOtherTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_family_history_other);
        
        mDrugContraindicationTypeLl = (LinearLayout) view.findViewById(R.id.ll_fragment_patient_disease_info_drug_contraindication);
        mDrugContraindicationGv = (GridViewForScrollView) view.findViewById(R.id.gvfsv_fragment_patient_disease_info_drug_contraindication);
        mDrugContraindicationOtherTv = (TextView) view.findViewById(R.id.tv_fragment_patient_disease_info_drug_contraindication_other);
        
        initWidget();
        
        startInvoke();
        
        return view;
    }

    @Override
    protected void lazyLoad()
    {
        
    }
    
    /**
     * The adapters are attached before refreshUserInfo so that its updateList calls have somewhere
     * to go. Both tab requests are asynchronous, so the refreshUserInfo here draws everything
     * except the glucose and pressure type labels, which stay empty until each callback fills in
     * its own.
     */
    private void initWidget()
    {
        mDiseaseHistoryAdapter = new DiseaseHistoryAdapter(mContext, mDiseaseHistoryList);
        mDiseaseHistoryLv.setAdapter(mDiseaseHistoryAdapter);
        mDrugContraindicationAdapter = new DrugContraindicationAdapter(mContext, mDrugContraindicationList);
        mDrugContraindicationGv.setAdapter(mDrugContraindicationAdapter);
        
        getGlucoseDiseaseTabs();
        getPressureDiseaseTabs();
        refreshUserInfo();
    }
    
    /**
     * Each section header is clickable; all four paths pass the model under the same
     * "user_info_name" key that RefreshUserInfoReceiver reads back.
     */
    private void startInvoke()
    {
        mDiseaseTypeLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                // Only the disease type editor also gets both tab lists, passed as Serializable,
                // so whatever list a tab callback stores must implement it for the put to work.
                bundle.putSerializable("BUNDLE_GLUCOSE_DISEASE_TABS", (Serializable) mGlucoseDiseaseTabList);   
                bundle.putSerializable("BUNDLE_PRESSURE_DISEASE_TABS", (Serializable) mPressureDiseaseTabList);   
                // The editor chosen depends on the app type reported by Utils.getAppType: "ESHCHL"
                // opens EditDiseaseTypeEshchlActivity and any other value opens
                // EditDiseaseTypeActivity.
                if(Utils.getAppType(mContext).equals("ESHCHL")){
                    openActivity(EditDiseaseTypeEshchlActivity.class, bundle);
                }else{
                    openActivity(EditDiseaseTypeActivity.class, bundle);
                }
            }
        });
        
        mDiseaseHistoryLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openNextActivity(EditDiseaseHistoryActivity.class);
            }
        });
        
        mFamilyHistoryLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openNextActivity(EditFamilyHistoryActivity.class);
            }
        });
        
        mDrugContraindicationTypeLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openNextActivity(EditDrugContraindicationActivity.class);
            }
        });
    }
    
    /**
     * Shared launcher for the history, family history and contraindication editors; it sends only
     * the model, with no tab lists.
     */
    private void openNextActivity(Class<?> activity)
    {
        Intent intent = new Intent(mContext, activity);
        Bundle mBundle = new Bundle();     
        mBundle.putSerializable("user_info_name", mScUserModel);     
        intent.putExtras(mBundle);
        startActivity(intent);
    }
  
    /**
     * Does nothing while no model is set, so callers may run it early. Each section is fully
     * overwritten on every call, so calling it repeatedly gives the same screen.
     */
    private void refreshUserInfo()
    {
        if(mScUserModel != null)
        {
            //glucose disease
            mGlucoseTypeTv.setText(getGlucoseType(mScUserModel.getGlucoseDiseaseType()));
            // Only the glucose course is derived, from the first visit date through Utils.getYear.
            // It is also written back with setCourseofdisease, so the model handed to the edit
            // screens carries the same value. The pressure and anorectal courses are read as
            // stored.
            String courseofdisease = Utils.getYear(mScUserModel.getFirstVisitDate());
            mGlucoseCourseTv.setText(getCourse(courseofdisease)); 
            mScUserModel.setCourseofdisease(courseofdisease);
            mGlucoseDiagnosedTv.setText(Utils.getDateFormat(mScUserModel.getFirstVisitDate())); 
            mDiseaseTypeTv.setText(mScUserModel.getOtherDiseaseDiagnosis());
            
            //pressure disease
            mPressureTypeTv.setText(getPressureType(mScUserModel.getIsHighBloodPressure()));
            mPressureCourseTv.setText(getCourse(mScUserModel.getCourseOfHbp())); 
            mPressureDiagnosedTv.setText(Utils.getDateFormat(mScUserModel.getAckHbpTime())); 
            
            //anorectal disease
            mAnorectalTypeTv.setText(getAnorectalType(mScUserModel.getIsAnorectal()));
            mAnorectalCourseTv.setText(getCourse(mScUserModel.getCourseOfAnorectal())); 
            mAnorectalDiagnosedTv.setText(Utils.getDateFormat(mScUserModel.getAckAnorectalTime()));
            
            //disease history
            mDiseaseHistoryList.clear();
            String[] diseases = mScUserModel.getChronicDisease().split(";");
            for(String disease : diseases)
            {
                if(!Utils.isEmpty(disease))
                {
                    mDiseaseHistoryList.add(disease);
                }
            }
            mDiseaseHistoryAdapter.updateList(mDiseaseHistoryList);
            mDiseaseHistoryOtherTv.setText(mScUserModel.getChronicDiseaseOther());
            
            //family history 
            mFamilyHistoryRelationTv.setText(mScUserModel.getRelationWithMe());
            mFamilyHistoryDiseaseTv.setText(mScUserModel.getRuleFamilyHistory());
            mFamilyHistoryOtherTv.setText(mScUserModel.getFamilyHistory());
            
            //drug contraindication
            mDrugContraindicationList.clear();
            // Same splitting rule as the disease history above, applied to the contraindication
            // string before it reaches the grid.
            String[] contraindications = mScUserModel.getRuleDrugContraindication().split(";");
            for(String contraindication : contraindications)
            {
                if(!Utils.isEmpty(contraindication))
                {
                    mDrugContraindicationList.add(contraindication);
                }
            }
            mDrugContraindicationAdapter.updateList(mDrugContraindicationList);
            mDrugContraindicationOtherTv.setText(mScUserModel.getOtherDrugContraindication());
        }
    }
    
    /**
     * Picks up the edited model sent with the "com.valredor.broadcast.modifyuserinfo" action and
     * redraws. Intents with no extras are ignored and leave the current model in place.
     */
    class RefreshUserInfoReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent != null && intent.getExtras() != null)
            {
                Bundle mBundle = intent.getExtras();
                // Replaces the fragment's model, so later clicks send this new copy to the
                // editors.
                mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
                refreshUserInfo();
             }
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Unregistered before super.onDestroy through the same context it was registered with in
        // onCreate.
        mContext.unregisterReceiver(mRefreshUserInfoReceiver);
        super.onDestroy();
    }
    
    /**
     * Matches the code against each tab's status turned to a string, so the code "2" matches a tab
     * whose status is 2. The loop does not stop at the first hit, so if two tabs share a status
     * the last one wins. An empty code, or one with no match, gives "".
     */
    private String getGlucoseType(String code)
    {
        String type = "";
        if(!Utils.isEmpty(code))
        {
            for(SCGlucoseDiseaseTabModel model : mGlucoseDiseaseTabList)
            {
                if(code.equals(String.valueOf(model.getStatus())))
                {
                    type = model.getTabName();
                }
            }
        }
        return type;
    }
    
    /**
     * Same lookup as getGlucoseType, against the pressure tab list and the model's high blood
     * pressure code.
     */
    private String getPressureType(String code)
    {
        String type = "";
        if(!Utils.isEmpty(code))
        {
            for(SCPressureDiseaseTabModel model : mPressureDiseaseTabList)
            {
                if(code.equals(String.valueOf(model.getStatus())))
                {
                    type = model.getTabName();
                }
            }
        }
        return type;
    }
    
    /**
     * A fixed table from the codes "0" to "14" to display labels; "9" is tested first but is just
     * another entry. Any other code, or an empty one, gives "". Unlike the glucose and pressure
     * types, this table is not fetched from the server.
     */
    private String getAnorectalType(String type)
    {
        String containType = "";
        if (!Utils.isEmpty(type))
        {
            if (type.equals("9"))
            {
                containType = "不详";
            }
            else if (type.equals("0"))
            {
                containType = "无";
            }
            else if (type.equals("1"))
            {
                containType = "痔疮";
            }
            else if (type.equals("2"))
            {
                containType = "肛瘘";
            }
            else if (type.equals("3"))
            {
                containType = "肛周脓肿";
            }
            else if (type.equals("4"))
            {
                containType = "肛裂";
            }
            else if (type.equals("5"))
            {
                containType = "直肠肛管疾病";
            }
            else if (type.equals("6"))
            {
                containType = "结肠炎";
            }
            else if (type.equals("7"))
            {
                containType = "肛门湿疹";
            }
            else if (type.equals("8"))
            {
                containType = "便秘";
            }
            else if (type.equals("10"))
            {
                containType = "肠息肉";
            }
            else if (type.equals("11"))
            {
                containType = "痤疮";
            }
            else if (type.equals("12"))
            {
                containType = "肠瘘";
            }
            else if (type.equals("13"))
            {
                containType = "肠炎";
            }
            else if (type.equals("14"))
            {
                containType = "溃疡性结肠炎";
            }
        }
        return containType;
    }

    /**
     * Wraps a non-empty course for display, turning "5" into "（5)年". A value that Utils.isEmpty
     * reports as empty is returned unchanged, not wrapped.
     */
    private String getCourse(String data)
    {
        if(!Utils.isEmpty(data))
        {
            data = "（" + data + ")年";
        }
        return data;
    }
    
    /**
     * Asks the server only (SERVERONLY) for the glucose type tabs. On success the list is replaced
     * and, if a model is already set, only the glucose type label is redrawn, since the rest of
     * the screen does not depend on the tabs.
     */
    private void getGlucoseDiseaseTabs()
    {
        ValredorAPIImpl.getInstance(mContext).getGlucoseDiseaseTabs(new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T result, SCSuccess success, SCError error)
            {
                if(result != null)
                {
                    // Unchecked cast of the generic result; it relies on this API returning a list
                    // of SCGlucoseDiseaseTabModel.
                    mGlucoseDiseaseTabList = (List<SCGlucoseDiseaseTabModel>) result;
                    if(mScUserModel != null)
                    {
                        mGlucoseTypeTv.setText(getGlucoseType(mScUserModel.getGlucoseDiseaseType()));
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error)
            {
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable)
            {
                // A failure leaves the previous list in place, so type labels stay as they were. A
                // toast built from ErrorOperation shows with duration 0, which is
                // Toast.LENGTH_SHORT.
                dismissProgressDialog();
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(error, mContext), 0).show();
            }

            @Override
            public void onCancle(SCSuccess success, SCError error)
            {
                
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Mirror of getGlucoseDiseaseTabs for the blood pressure tabs; on success it redraws only the
     * pressure type label from the model's high blood pressure code.
     */
    private void getPressureDiseaseTabs()
    {
        ValredorAPIImpl.getInstance(mContext).getPressureDiseaseTabs(new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T result, SCSuccess success, SCError error)
            {
                if(result != null)
                {
                    mPressureDiseaseTabList = (List<SCPressureDiseaseTabModel>) result;
                    if(mScUserModel != null)
                    {
                        mPressureTypeTv.setText(getPressureType(mScUserModel.getIsHighBloodPressure()));
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error)
            {
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable)
            {
                // Handled the same way as the glucose failure: the progress dialog is dismissed,
                // the old pressure list is kept, and a short toast with the error message is
                // shown.
                dismissProgressDialog();
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(error, mContext), 0).show();
            }

            @Override
            public void onCancle(SCSuccess success, SCError error)
            {
                
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
