/*
 * Lets the signed-in user search for an account to follow by entering a mobile phone number. A
 * search can start from the keyboard's search action or from the title-bar menu button, and both
 * run the same steps. The trimmed text is checked, the shared result list is cleared, the phone is
 * set on a single reused request model, and searchFamilyCareUser sends the request. The callback
 * then refills the same list the adapter was built with and refreshes the adapter. The progress
 * dialog is shown before validation and is dismissed on each early exit or in the callback.
 */
package com.valredor.yundimember.activity.usercenter;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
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
import com.valredor.yundimember.activity.adapter.UserCenterAddFamilyCareAdapter;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *添加关注界面
 */
public class UserCenterAddFamilyCareActivity extends TitleActivity{

    private ListView mLvFamilyCare;
    private ClearEditText mClearetSearch;

    private String mUserId;
    private SCUserModel mScUserModel;
    /**
     * The adapter is built over this list object, and the callback clears and refills it in place
     * rather than assigning a new list.
     */
    private List<SCCareUserModel> mScCareUserModels = new ArrayList<SCCareUserModel>();
    /**
     * One request model is reused for every search. Each search overwrites its user id and phone
     * just before the request is sent.
     */
    private SCCareUserModel mScCareUserModel = new SCCareUserModel();

    private UserCenterAddFamilyCareAdapter mAdapter;

    @Override
    protected void setContentView() throws Exception {
        // Automatic activity duration tracking is turned off, so page timing comes only from the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_usercenter_add_family_care);
        mScUserModel = Utils.getUserInfo(getApplicationContext());
        // A null user id becomes an empty string, so every request carries a non-null id.
        mUserId = mScUserModel.getUserId() == null ? "" : mScUserModel.getUserId();
        mClearetSearch = (ClearEditText) findViewById(R.id.clearet_search_care_phone);

        mLvFamilyCare = (ListView) findViewById(R.id.lv_search_list);

        mAdapter = new UserCenterAddFamilyCareAdapter(mScCareUserModels,this,mScUserModel);
        mLvFamilyCare.setAdapter(mAdapter);

        mClearetSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the search IME action triggers a search. Returning false leaves the
                // editor's default handling of the action in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    showProgressDialog();
                    mScCareUserModel.setUserId(mUserId);

                    if (mClearetSearch != null) {
                        // For input that is empty after trimming, the dialog shown above is
                        // dismissed with no message.
                        if (mClearetSearch.getText().toString().trim().isEmpty()) {
                            dismissProgressDialog();
                        } else {
                            // A number that fails the loose mobile check shows the error_code_301
                            // toast and sends no request.
                            if (!Utils.isMobilePhoneNumberLoose(mClearetSearch.getText().toString().trim())) {
                                Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                                dismissProgressDialog();
                            } else {
                                // Old results are dropped before the new request. The adapter is
                                // told about the list only in the success callback.
                                if (mScCareUserModels != null && mScCareUserModels.size() > 0) {
                                    mScCareUserModels.clear();
                                }
                                mScCareUserModel.setPhone(mClearetSearch.getText().toString().trim());
                                searchFamilyCareUser(mScCareUserModel);
                            }
                        }
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The menu button, labelled search in setChangeTitleText, repeats the keyboard path step
        // for step, so any change to the validation must be made in both places.
        if (view == mTopMenuBtn) {
            showProgressDialog();
            mScCareUserModel.setUserId(mUserId);

            if (mClearetSearch != null) {
                if (mClearetSearch.getText().toString().trim().isEmpty()) {
                    dismissProgressDialog();
                } else {
                    if (!Utils.isMobilePhoneNumberLoose(mClearetSearch.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    } else {
                        if (mScCareUserModels != null && mScCareUserModels.size() > 0) {
                            mScCareUserModels.clear();
                        }
                        mScCareUserModel.setPhone(mClearetSearch.getText().toString().trim());
                        searchFamilyCareUser(mScCareUserModel);
                    }
                }
            }

        }
    }

    /**
     * Each search gets a fresh callback object, but all of them write into the same activity
     * fields.
     */
    private SCResultInterface getFamilyCareDataInterface(){
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
                // A result is used only when its runtime class is exactly ArrayList. A null or any
                // other type only dismisses the dialog, and the list stays as it was cleared
                // before the request.
                if (null != t && t.getClass().equals(new ArrayList<SCCareUserModel>().getClass())) {
                    mScCareUserModels = mScCareUserModels != null ? mScCareUserModels : new ArrayList<SCCareUserModel>();
                    if (mScCareUserModels != null && !mScCareUserModels.isEmpty()) {
                        mScCareUserModels.clear();
                    }
                    List<SCCareUserModel> models= (List<SCCareUserModel>)t;
                    // Elements are copied into the shared list instead of replacing it, so the
                    // list the adapter holds stays the one being filled.
                    for (int i=0;i<models.size();i++){
                        mScCareUserModels.add(models.get(i));
                    }

                    mAdapter.refreshListView(mScCareUserModels);
                    // A successful but empty reply, for example a valid phone with no matching
                    // account, shows the no-data toast after the empty list is shown.
                    if (mScCareUserModels.size() <= 0) {
                        toastPrintShort(getApplicationContext(), getString(R.string.no_data));
                    }

                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                String errorMsg = ErrorOperation.getErrorMessage(scError,UserCenterAddFamilyCareActivity.this);
                // Only codes 103 and 1099 produce a toast. Any other code just closes the dialog.
                // errorMsg is computed for every failure but shown only for 1099.
                if (scError.getErrorCode() == 103) {
                    toastPrintShort(getApplicationContext(), getString(R.string.search_data_error));
                } else if (scError.getErrorCode() == 1099) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        };
    }

    /**
     * 网络请求 查找关注者
     * @param scCareUserModel
     */
    private void searchFamilyCareUser(final SCCareUserModel scCareUserModel) {
        SCSDKOpenAPI.getInstance(getApplicationContext()).getFamilyCareData(scCareUserModel, getFamilyCareDataInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.to_add_care);
        // This is the button that onClick compares against mTopMenuBtn to start a search.
        mTopMenuBtn.setText(R.string.search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加关注");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加关注"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
