/*
 * Edits the member's basic disease history: a multi-select list built from a string-array resource
 * plus a free-text field, saved back to the user profile through the SDK. onCreate takes the
 * SCUserModel from the intent extras before initWidget runs, because initWidget reads its stored
 * values to preselect rows. startInvoke then makes the header's right view the save button. A save
 * fills modifyUserMap from the selections, and saveUserInfo adds the service fields and sends it;
 * on success the returned model replaces the current one, is broadcast within the app, and the
 * screen closes.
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
 * Description: 编辑个人信息--基础疾病史.
 */
public class EditDiseaseHistoryActivity extends BaseActivity
{
    private Context mContext;
    
    private HeaderView mHeaderView;
    
    private ListViewForScrollView mDiseaseHistoryLv;
    
    private EditText mOtherEt;
    
    private SCUserModel mScUserModel;
    
    private EditInfoMultiSelectAdapter mDiseaseHistoryAdapter;
    
    /**
     * Replaced in initWidget by the fixed-size list of R.array.disease_history_titles. An index
     * into it is the adapter position used both when preselecting and when turning selections back
     * into text, so both sides depend on the same order.
     */
    private List<String> mDiseaseHistoryList = new ArrayList<String>();
    
    /**
     * Request body for one save. It is cleared at the start of each click so fields from an
     * earlier attempt do not carry over.
     */
    private HashMap<String, String>  modifyUserMap = new HashMap<String, String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_disease_history);
        mContext = this;
        
        if (null != getIntent() && null != getIntent().getExtras())
        {
            // Key "user_info_name" is the same key refreshUserInfo uses when it broadcasts the
            // updated model.
            mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
        }
        
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_disease_history);
        mDiseaseHistoryLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_history);
        mOtherEt = (EditText) findViewById(R.id.et_activity_edit_disease_history_other);
        
        initWidget();
        startInvoke();
    }
    
    private void initWidget()
    {
        String[] diseaseHistoryStrs = getResources().getStringArray(R.array.disease_history_titles);
        mDiseaseHistoryList = Arrays.asList(diseaseHistoryStrs);
        mDiseaseHistoryAdapter = new EditInfoMultiSelectAdapter(mContext, mDiseaseHistoryList);
        mDiseaseHistoryLv.setAdapter(mDiseaseHistoryAdapter);
        
        // The stored value is semicolon-terminated, e.g. "A;B;". split(";") drops the trailing
        // empty string and gives ["A","B"]. Each part is compared exactly, without trimming,
        // against every title, and each match passes that title's index to the adapter. A part
        // that matches no title is ignored.
        if (!Utils.isEmpty(mScUserModel.getChronicDisease()))
        {
            String[] diseaseStrs = mScUserModel.getChronicDisease().split(";");
            for (String diseaseStr : diseaseStrs)
            {
                for (int i = 0; i < mDiseaseHistoryList.size(); i++)
                {
                    if (diseaseStr.equals(mDiseaseHistoryList.get(i)))
                    {
                        mDiseaseHistoryAdapter.setSelectPositions(i);
                    }
                }
            }
        }
        
        if (!Utils.isEmpty(mScUserModel.getChronicDiseaseOther()))
        {
            mOtherEt.setText(mScUserModel.getChronicDiseaseOther());
        }
        
        // Passes 200 to the helper, the same limit the save handler checks against the trimmed
        // text.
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
                // The length is measured on trimmed text, but the untrimmed text is what gets
                // saved below.
                if(mOtherEt.getText().toString().trim().length() > 200)
                {
                    Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
                    return;
                }
                
                modifyUserMap.clear();
                // Each selected title is followed by ';'. If the adapter returns positions 0 then
                // 2 of [A,B,C], the result is "A;C;", the form initWidget splits. With nothing
                // selected, an empty string is sent.
                String chronicDiseaseStr = "";
                for (Integer diseaseId : mDiseaseHistoryAdapter.getSelectPositions())
                {
                    chronicDiseaseStr += mDiseaseHistoryList.get(diseaseId) + ";";
                }
                
                modifyUserMap.put("chronicDisease", chronicDiseaseStr);
                modifyUserMap.put("chronicDiseaseOther", mOtherEt.getText().toString());
                
                saveUserInfo();
            }
        });
    }
    
    private void saveUserInfo()
    {
        showProgressDialog();
        // The service fields are added after this check, so it counts only the edited fields.
        // Coming from the click handler, the map already holds entries.
        if (null == modifyUserMap || 0 == modifyUserMap.size())
        {
            dismissProgressDialog();
            return;
        }
        
        modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
        modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
        
        // The result comes back through the callbacks below; SERVERONLY is passed as the data
        // style for this request.
        ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T result, SCSuccess info, SCError error)
            {
                // Only a non-null result is handled. The first element of the returned list
                // becomes the current model, and refreshUserInfo runs before finish so the
                // broadcast carries the server's copy.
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
                // The message comes from ErrorOperation for the reported error. The screen stays
                // open with the user's edits, so saving can be tried again.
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
        // setPackage limits delivery to receivers inside this app's package.
        refreshUserIntent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        refreshUserIntent.putExtras(bundle);
        mContext.sendBroadcast(refreshUserIntent);
    }
}
