/*
 * Edits the member's drug contraindications: a multi-select list of titles from
 * R.array.drug_contraindication_titles plus a free-text "other" field, written back to the profile
 * through the SDK. onCreate must read the SCUserModel from the intent extras before initWidget,
 * which preselects rows from the model's stored ruleDrugContraindication string. The header's
 * right view triggers a save that joins the selected titles, sends them with the free text and
 * service fields via saveUserInfo, and on success broadcasts the returned model and closes the
 * screen.
 */
package com.valredor.yundimember.activity.usercenter.dieaseinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.EditTextUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.usercenter.adapter.EditInfoMultiSelectAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 编辑个人信息--用药禁忌证情况.
 */
public class EditDrugContraindicationActivity extends BaseActivity
{
    private Context mContext;
    
    private HeaderView mHeaderView;
    
    private ListViewForScrollView mDurContraindicationLv;
    
    private EditText mOtherEt;
    
    private SCUserModel mScUserModel;
    
    private EditInfoMultiSelectAdapter mDrugContraindicationAdapter;
    
    /**
     * After initWidget, this holds the resource titles in order. The adapter's positions index
     * into it when restoring and when saving.
     */
    private List<String> mDrugContraindicationList = new ArrayList<String>();
    
    /**
     * Reused for every save and cleared by the click handler before new entries go in.
     */
    private HashMap<String, String>  modifyUserMap = new HashMap<String, String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_drug_contraindication);
        mContext = this;
        
        if (null != getIntent() && null != getIntent().getExtras())
        {
            // Read with the same "user_info_name" key that refreshUserInfo later puts the updated
            // model under.
            mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
        }
        
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_drug_contraindication);
        mDurContraindicationLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_drug_contraindication);
        mOtherEt = (EditText) findViewById(R.id.et_activity_edit_drug_contraindication_other);
        
        initWidget();
        startInvoke();
    }
    
    private void initWidget()
    {
        String[] drugContraindicationStrs = getResources().getStringArray(R.array.drug_contraindication_titles);
        mDrugContraindicationList = Arrays.asList(drugContraindicationStrs);
        
        mDrugContraindicationAdapter = new EditInfoMultiSelectAdapter(mContext, mDrugContraindicationList);
        mDurContraindicationLv.setAdapter(mDrugContraindicationAdapter);
        
        // Unlike the disease-history screen, each split part is trimmed before matching. A stored
        // "A; B;" therefore still selects both "A" and "B", and the empty piece after the final
        // ';' is dropped by split.
        if (!Utils.isEmpty(mScUserModel.getRuleDrugContraindication()))
        {
            String[] drugStrs = mScUserModel.getRuleDrugContraindication().split(";");
            for (String drugStr : drugStrs)
            {
                for (int i = 0; i < mDrugContraindicationList.size(); i++)
                {
                    if (drugStr.trim().equals(mDrugContraindicationList.get(i)))
                    {
                        mDrugContraindicationAdapter.setSelectPositions(i);
                    }
                }
            }
        }
        
        if (!Utils.isEmpty(mScUserModel.getOtherDrugContraindication()))
        {
            mOtherEt.setText(mScUserModel.getOtherDrugContraindication());
        }
        // Passes 200 as the field limit, matching the check in the save handler.
        EditTextUtil.limitTextNum(mContext, mOtherEt, 200);
    }
    
    private void startInvoke()
    {
        mHeaderView.getRightView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hiddenKeyboart();
                // The check uses the trimmed length, so trailing spaces do not count toward the
                // 200. The saved text keeps them.
                if(mOtherEt.getText().toString().trim().length() > 200)
                {
                    Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
                    return;
                }
                modifyUserMap.clear();
                // Despite its name, this collects contraindication titles. Selected positions [1,
                // 3] over [A,B,C,D] give "B;D;", with a ';' after every entry, which is the format
                // initWidget parses.
                String chronicDiseaseStr = "";
                for (Integer diseaseId : mDrugContraindicationAdapter.getSelectPositions())
                {
                    chronicDiseaseStr += mDrugContraindicationList.get(diseaseId) + ";";
                }
                
                // ruleDrugContraindication holds the list selections and otherDrugContraindication
                // holds the free text; both are sent even when empty.
                modifyUserMap.put("ruleDrugContraindication", chronicDiseaseStr);
                modifyUserMap.put("otherDrugContraindication", mOtherEt.getText().toString());
                
                saveUserInfo();
            }
        });
    }
    
    private void saveUserInfo()
    {
        showProgressDialog();
        // The early return applies only to an empty map. It is checked before serviceComCode and
        // servicePersonId are added, so those two alone never trigger a request.
        if (null == modifyUserMap || 0 == modifyUserMap.size())
        {
            dismissProgressDialog();
            return;
        }
        
        modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
        modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
        
        // The request is keyed by the current model's user id and carries the whole map. The
        // anonymous callback runs when the SDK reports the outcome.
        ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T result, SCSuccess info, SCError error)
            {
                // On a non-null result, the first model in the returned list replaces
                // mScUserModel. refreshUserInfo broadcasts it before finish closes the screen.
                if(null != result)
                {
                    dismissProgressDialog();
                    List<SCUserModel> userList = (List<SCUserModel>) result;
                    mScUserModel = userList.get(0);
                    refreshUserInfo();
                    finish();
                }
            }
            
            public void onFinish(SCSuccess info, SCError error)
            {
                
            }
            
            public void onFailure(SCSuccess info, SCError error, Throwable e)
            {
                // The progress dialog is dismissed first, then a toast shows the message that
                // ErrorOperation builds from the error. The activity stays open.
                dismissProgressDialog();
                
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
            
            public void onCancle(SCSuccess info, SCError error)
            {
                
            }
            
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private void refreshUserInfo()
    {
        // 用户信息发生了改变
        Intent refreshUserIntent = new Intent("com.valredor.broadcast.modifyuserinfo");
        // Restricting the broadcast to this package keeps other apps from receiving the serialized
        // user model.
        refreshUserIntent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        refreshUserIntent.putExtras(bundle);
        mContext.sendBroadcast(refreshUserIntent);
    }
}
