/*
 * Shows the signed-in user's family care list and their family code, and reloads the list from the
 * server each time the screen resumes. Profile fields are read once from stored user info, with
 * nulls turned into empty strings, and the list adapter is created before any data arrives. The
 * load callback reorders the returned entries so the current user, renamed "我", comes first. It
 * adds an entry built from the profile when the contains check finds no self entry, then hands the
 * list to the adapter. Leaving by either back path broadcasts a refresh action and sets result
 * code 1016 for the caller.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.UserCenterFamilyCareAdapter;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFamilyCareActivity extends TitleActivity {
    private SCUserModel mScUserModel;
    private String mUserPhone;
    private String mUserName;
    private String mUserId;
    private String mUserAvater;
    private ListView mLvFamilyCare;
    private UserCenterFamilyCareAdapter mAdapter;
    private SCCareUserModel mScCareUserModel;
    /**
     * Display list owned by this screen; every successful load clears it, rebuilds it and passes
     * it whole to the adapter.
     */
    private List<SCCareUserModel> mScCareUserModels;
    private TextView mFamilyNumberTv;
    private RelativeLayout mFamilyNumberRelayout;


    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        this.setContentView(R.layout.activity_usercenter_family_care);
        showProgressDialog();
        mScUserModel = Utils.getUserInfo(getApplicationContext());
        // Nulls become empty strings, so the equals check against mUserId in the load callback and
        // the self entry built from these fields never hold null.
        mUserPhone = mScUserModel.getPhone() == null ? "" : mScUserModel.getPhone();
        mUserName = mScUserModel.getName() == null ? "" : mScUserModel.getName();
        mUserId = mScUserModel.getUserId() == null ? "" : mScUserModel.getUserId();
        mUserAvater = mScUserModel.getAvatar() == null ? "" : mScUserModel.getAvatar();
        mLvFamilyCare = (ListView) findViewById(R.id.lv_family_care);
        mFamilyNumberTv = (TextView) findViewById(R.id.my_family_friendnumber_tv);
        mFamilyNumberRelayout = (RelativeLayout) findViewById(R.id.my_family_friendnumber_relayout);
        // The label shows the stored family code after the prefix, or only the prefix when the
        // code is empty.
        if (!Utils.isEmpty(mScUserModel.getFriendVerifyMsg())) {
            mFamilyNumberTv.setText("亲情码: " + mScUserModel.getFriendVerifyMsg());
        }else{
            mFamilyNumberTv.setText("亲情码: " );
        }
        // The list field is still null here; the adapter gets real data only through
        // refreshListView after the first successful load.
        mAdapter = new UserCenterFamilyCareAdapter(mScCareUserModels, UserCenterFamilyCareActivity.this, mScUserModel);
        mLvFamilyCare.setAdapter(mAdapter);        
    }

    @Override
    public void onBackPressed() {
        // Both back paths send the same broadcast and result code, so a listening screen can
        // reload its care-user data.
        Intent intent = new Intent("refresh_careuser_data_receiver");
        sendBroadcast(intent);
        setResult(1016);
        super.onBackPressed();

        finish();

    }

    /**
     * Builds an entry for the current user bound to themself: user, bond user and main user all
     * take mUserId, with bond status "1" and the profile name, phone and avatar.
     */
    private SCCareUserModel getUserSelfCareModel() {
        SCCareUserModel scCareUserModel = new SCCareUserModel();
        scCareUserModel.setUserId(mUserId);
        scCareUserModel.setBondUserId(mUserId);
        scCareUserModel.setBondStatus("1");
        scCareUserModel.setName(mUserName);
        scCareUserModel.setPhone(mUserPhone);
        scCareUserModel.setMainUserId(mUserId);
        scCareUserModel.setAvatar(mUserAvater);
        return scCareUserModel;

    }

    private SCResultInterface getFamilyCareDataInterface() {
        return new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // Only a result whose runtime class is exactly ArrayList is used; null or any
                // other type is ignored, and the list stays as it was.
                if (null != result && result.getClass().equals(new ArrayList<SCCareUserModel>().getClass())) {

                    // Keeps the same list object across loads, creating it only on the first
                    // success.
                    mScCareUserModels = (null != mScCareUserModels) ? mScCareUserModels : new ArrayList<SCCareUserModel>();

                    if ((null != mScCareUserModels) && (!mScCareUserModels.isEmpty())) {
                        mScCareUserModels.clear();
                    }
                    // Starts as a fresh empty model and is replaced only when an item's user ID
                    // equals mUserId.
                    SCCareUserModel scCareUserModel = new SCCareUserModel();
                    List<SCCareUserModel> items = (List<SCCareUserModel>) result;
                    for (int i = 0; i < items.size(); i++) {
                        // Example: server returns [A, self, B]; self is renamed and inserted at
                        // index 0, giving [我, A, B], while the other entries keep their order.
                        if (items.get(i).getUserId().equals(mUserId)) {
                            items.get(i).setName("我");
                            scCareUserModel = items.get(i);
                            mScCareUserModels.add(0, items.get(i));
                        } else {
                            mScCareUserModels.add(items.get(i));
                        }
                    }
                    if (null != scCareUserModel) {
                        if (!items.contains(scCareUserModel)) { //判断含有自己的model没有，如果服务器没有返回，则自己填充上
                            // The self entry is built from the profile fields, labelled "我" and
                            // placed first, so a server result of [A, B] becomes [我, A, B].
                            scCareUserModel = getUserSelfCareModel();
                            scCareUserModel.setName("我");
                            mScCareUserModels.add(0, scCareUserModel);
                        }
                    } else {
                        scCareUserModel = getUserSelfCareModel();
                        scCareUserModel.setName("我");
                        mScCareUserModels.add(0, scCareUserModel);
                    }
                    // The adapter redraws from the rebuilt list, with the self entry at index 0.
                    mAdapter.refreshListView(mScCareUserModels);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                String msg = ErrorOperation.getErrorMessage(scError, UserCenterFamilyCareActivity.this);
                // Code 1099 shows the message mapped by ErrorOperation; any other code shows the
                // generic load-failure string.
                if (scError.getErrorCode() == 1099) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    toastPrintShort(UserCenterFamilyCareActivity.this.getApplicationContext(), getString(R.string.load_fail));
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        };
    }

    private void getFamilyCareData(String userId) {
        // Requests with the SERVERONLY style, so each call asks the server for the list.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getFamilyCareListData(userId, getFamilyCareDataInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The top menu button, labelled add, opens the add-family screen; any new member appears
        // after returning because onResume reloads the list.
        if (v == mTopMenuBtn) {
            //click top menu btn
            openActivity(UserCenterAddMyFamilyActivity.class);
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        this.displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.my_family);
        mTopMenuBtn.setText(R.string.button_add);
        // Mirrors onBackPressed: same broadcast and result code, then the screen finishes.
        mTopBackBtn.setOnClickListener(new View.OnClickListener() { //back

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("refresh_careuser_data_receiver");
                sendBroadcast(intent);
                setResult(1016);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first and each return from the add screen; the
        // callback dismisses the dialog on success or failure.
        showProgressDialog();
        getFamilyCareData(mUserId);
        // Page tracking started here is ended under the same page name in onPause.
        MobclickAgent.onPageStart("我的关注");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的关注");
        MobclickAgent.onPause(this);
    }

}
