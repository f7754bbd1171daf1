/*
 * Edits the member's family medical history: one multi-select list of relatives, one of diseases,
 * and a free-text field, all written back to the profile through the SDK. The SCUserModel from the
 * intent extras must be set before initWidget, which restores both selections from two separately
 * stored semicolon strings. The header's right view saves the data: it joins each list's selected
 * titles, puts them in modifyUserMap with the free text, and calls saveUserInfo. That method adds
 * the service fields, sends the request, and on success broadcasts the returned model and
 * finishes.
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
import com.valredor.yundimember.activity.usercenter.adapter.EditFamilyDiseaseAdapter;
import com.valredor.yundimember.activity.usercenter.adapter.EditFamilyRelationAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 编辑个人信息--家族病史.
 */
public class EditFamilyHistoryActivity extends BaseActivity
{
    private Context mContext;
    
    private HeaderView mHeaderView;
    
    private ListViewForScrollView mRelationLv;
    
    private ListViewForScrollView mDiseaseLv;
    
    private EditText mOtherEt;
    
    private SCUserModel mScUserModel;
    
    private EditFamilyRelationAdapter mRelationAdapter;
    
    private EditFamilyDiseaseAdapter mDiseaseAdapter;
    
    /**
     * Titles from R.array.family_history_relation_titles. Positions of mRelationAdapter index into
     * this list.
     */
    private List<String> mRelationList = new ArrayList<String>();
    
    /**
     * Titles from R.array.family_history_disease_titles. Positions of mDiseaseAdapter index into
     * this list, separately from the relation list.
     */
    private List<String> mDiseaseList = new ArrayList<String>();
    
    /**
     * Holds relationWithMe, ruleFamilyHistory and familyHistory for one save. It is cleared on
     * each click and then gets the service fields in saveUserInfo.
     */
    private HashMap<String, String>  modifyUserMap = new HashMap<String, String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family_history);
        mContext = this;
        
        if (null != getIntent() && null != getIntent().getExtras())
        {
            // Same "user_info_name" key that refreshUserInfo uses for the broadcast model.
            mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
        }
        
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_family_history);
        mRelationLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_family_history_relation);
        mDiseaseLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_family_history_disease);
        mOtherEt = (EditText) findViewById(R.id.et_activity_edit_family_history_other);
        
        initWidget();
        startInvoke();
    }
    
    private void initWidget()
    {
        String[] relationStrs = getResources().getStringArray(R.array.family_history_relation_titles);
        mRelationList = Arrays.asList(relationStrs);
        mRelationAdapter = new EditFamilyRelationAdapter(mContext, mRelationList);
        mRelationLv.setAdapter(mRelationAdapter);
        mRelationAdapter.setShowBottomLine(false);
        
        String[] diseaseStrs = getResources().getStringArray(R.array.family_history_disease_titles);
        mDiseaseList = Arrays.asList(diseaseStrs);
        mDiseaseAdapter = new EditFamilyDiseaseAdapter(mContext, mDiseaseList);
        mDiseaseLv.setAdapter(mDiseaseAdapter);
        mDiseaseAdapter.setShowBottomLine(false);
        
        // The stored relations are semicolon-terminated, e.g. "Father;Mother;" splits to
        // ["Father","Mother"]. Each part is matched exactly against every relation title, and each
        // matching index is passed to the relation adapter. Parts that match no title are skipped.
        if (null != mScUserModel.getRelationWithMe())
        {
            if (!Utils.isEmpty(mScUserModel.getRelationWithMe()))
            {
                String[] relations = mScUserModel.getRelationWithMe().split(";");
                for (String relationStr : relations)
                {
                    for (int i = 0; i < mRelationList.size(); i++)
                    {
                        if (relationStr.equals(mRelationList.get(i)))
                        {
                            mRelationAdapter.setSelectPositions(i);
                        }
                    }
                }
            }
        }
        
        // Restores the disease list the same way from ruleFamilyHistory. These indices go to
        // mDiseaseAdapter and are unrelated to the relation indices.
        if (null != mScUserModel.getRuleFamilyHistory())
        {
            if (!Utils.isEmpty(mScUserModel.getRuleFamilyHistory()))
            {
                String[] diseases = mScUserModel.getRuleFamilyHistory().split(";");
                for (String diseaseStr : diseases)
                {
                    for (int i = 0; i < mDiseaseList.size(); i++)
                    {
                        if (diseaseStr.equals(mDiseaseList.get(i)))
                        {
                            mDiseaseAdapter.setSelectPositions(i);
                        }
                    }
                }
            }
        }
        
        // The free text is stored under familyHistory, not under the ruleFamilyHistory key used
        // for the list selections.
        if (!Utils.isEmpty(mScUserModel.getFamilyHistory()))
        {
            mOtherEt.setText(mScUserModel.getFamilyHistory());
        }
        
        // Passes 200 as the limit, the same number the save handler checks against the trimmed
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
                
                // The check is on the trimmed text, while the text saved under familyHistory is
                // the untrimmed value.
                if(mOtherEt.getText().toString().trim().length() > 200)
                {
                    Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
                    return;
                }
                
                modifyUserMap.clear();
                // The loop variable name is reused, but these are relation positions. Selecting
                // positions 0 and 1 gives "<title0>;<title1>;", and an empty selection gives "".
                String relationWithMeStr = "";
                for (Integer diseaseId : mRelationAdapter.getSelectPositions())
                {
                    relationWithMeStr += mRelationList.get(diseaseId) + ";";
                }
                
                String ruleFamilyHistoryStr = "";
                // Builds the disease string in the same semicolon-terminated form, so initWidget
                // can split it back into the same titles.
                for (Integer diseaseId : mDiseaseAdapter.getSelectPositions())
                {
                    ruleFamilyHistoryStr += mDiseaseList.get(diseaseId) + ";";
                }
                
                modifyUserMap.put("relationWithMe", relationWithMeStr);
                modifyUserMap.put("ruleFamilyHistory", ruleFamilyHistoryStr);
                modifyUserMap.put("familyHistory", mOtherEt.getText().toString());
                
                saveUserInfo();
            }
        });
    }
    
    private void saveUserInfo()
    {
        showProgressDialog();
        // The early return applies only if no edited fields were put in. From the click handler
        // the map always has three entries by this point.
        if (null == modifyUserMap || 0 == modifyUserMap.size())
        {
            dismissProgressDialog();
            return;
        }
        
        // Added after the emptiness check, so the service fields alone never count as an edit.
        modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
        modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
        
        // modifyUserBasicInfo gets the current user id, the full map and a callback. SERVERONLY is
        // passed as the data style.
        ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T result, SCSuccess info, SCError error)
            {
                // A non-null result is treated as a list whose first element is the updated user.
                // It replaces mScUserModel before refreshUserInfo broadcasts it and finish closes
                // the screen.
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
                // The progress dialog is dismissed before the toast, whose text comes from
                // ErrorOperation for the error. The screen remains open with the user's selections
                // intact.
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
        // setPackage makes the broadcast reach only receivers inside this app's package.
        refreshUserIntent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info_name", mScUserModel);
        refreshUserIntent.putExtras(bundle);
        mContext.sendBroadcast(refreshUserIntent);
    }
}
