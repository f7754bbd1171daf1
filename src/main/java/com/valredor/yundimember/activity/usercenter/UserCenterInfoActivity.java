/*
 * Shows the signed-in user's profile as three read-only lists (basic, health and life), plus the
 * avatar and name, and opens the editor from the title menu. Row definitions come from a bundled
 * JSON file split into three sections. The values come from the user model, flattened into one
 * key/value map that all three adapters share. The locally stored user is shown first; each
 * onResume then fetches the user from the server, and the callback swaps in a new map and
 * refreshes every list, the name and the avatar. Leaving by either back path sets result 1015.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.JsonFileReader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserCenterInfoAdapter;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.model.UserListInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 账户信息
 *
 * @fileName UserCenterInfoActivity.java
 * @packageName com.valredor.yundimember.activity.usercenter
 */
public class UserCenterInfoActivity extends TitleActivity {

    /**
     * Read through JsonFileReader.getJson; each of the three keys below selects one section of it
     * as a list of row definitions.
     */
    private static final String fileName = "UserListInfo.json";
    private static final String basicType = "basicInfo"; // 基本信息key
    private static final String healthType = "healthInfo";// 健康信息key
    private static final String lifeType = "lifeInfo";// 生活信息key

    private ListViewForScrollView mUserBasicInfoListView; // 基本信息list
    private ListViewForScrollView mUserHealthInfoListView; // 健康信息list
    private ListViewForScrollView mUserLifeInfoListView; // 生活信息list

    private MyUserCenterInfoAdapter mAdapterBasic;
    private MyUserCenterInfoAdapter mAdapterHealth;
    private MyUserCenterInfoAdapter mAdapterLife;

    private CircleImageView mHeadImageView; // 用户头像
    private EditText mUserName; // 用户姓名
    private SCBMIModel scbmiModel;

    /**
     * Replaced wholesale by each successful server fetch, and openNextActivity passes whichever
     * instance is current at click time.
     */
    private SCUserModel mScUserModel; // user model
    private List<UserListInfoModel> mBasicInfoList = new ArrayList<UserListInfoModel>();
    private List<UserListInfoModel> mHealthInfoList = new ArrayList<UserListInfoModel>();
    private List<UserListInfoModel> mLifeInfoList = new ArrayList<UserListInfoModel>();

    /**
     * Value lookup shared by all three adapters; it is rebuilt from the model after every fetch
     * rather than edited in place.
     */
    private Map<String, String> mInfoMap = new HashMap<String, String>();

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_information);
        mScUserModel = Utils.getUserInfo(this);
        // The same default is reapplied in QueryUserInfo, so every model converted into mInfoMap
        // carries it.
        mScUserModel.setCountryCode("86"); // 国家代码默认86
        mInfoMap = JsonFileReader.toMap(mScUserModel);
        // Must run before startInvoke: it replaces the three list fields, so adapters built
        // earlier would keep the empty initial lists.
        getUserListInfoJson();
        // Views must be looked up before startInvoke attaches the adapters and sets the name text.
        initWidget();
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        /** Set TopTabView Title */
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.user_info);
        /** Set Menu button */
        mTopMenuBtn.setText(R.string.edit);
        // The menu opens EditUserInfoActivity with the current model.
        mTopMenuBtn.setOnClickListener(addEditOnClick());

        mTopBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same result code as onBackPressed, so the caller gets 1015 whichever way the
                // screen is left.
                setResult(1015);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        setResult(1015);
        super.onBackPressed();
        finish();
    }

    private void initWidget() {
        mUserBasicInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsclv_user_basic_info);
        mUserHealthInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsclv_health_info);
        mUserLifeInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsclv_life_info);
        mHeadImageView = (CircleImageView) findViewById(R.id.criv_user_avatar);
        mUserName = (EditText) findViewById(R.id.et_user_name);
        // The name field only displays text here; editing goes through the menu button.
        mUserName.setFocusable(false); // 关闭获取焦点
    }

    private void startInvoke() {
        // Each adapter pairs its own row list with the one shared value map, so a row shows
        // whatever value the map holds for its key.
        mAdapterBasic = new MyUserCenterInfoAdapter(mBasicInfoList, mInfoMap, this);
        mAdapterHealth = new MyUserCenterInfoAdapter(mHealthInfoList, mInfoMap, this);
        mAdapterLife = new MyUserCenterInfoAdapter(mLifeInfoList, mInfoMap, this);
        mUserBasicInfoListView.setAdapter(mAdapterBasic);
        mUserHealthInfoListView.setAdapter(mAdapterHealth);
        mUserLifeInfoListView.setAdapter(mAdapterLife);
        // The avatar loads only when the model has a non-empty URL; otherwise nothing is loaded
        // into the view.
        if (mScUserModel.getAvatar() != null && !TextUtils.isEmpty(mScUserModel.getAvatar())) {
            SCSDKOpenAPI.getInstance(this).imageLoader(mScUserModel.getAvatar(), mHeadImageView, null);
        }
        // A missing or empty name shows a fixed prompt instead, and QueryUserInfo repeats this
        // rule after each fetch.
        if (mScUserModel != null && mScUserModel.getName() != null && !TextUtils.isEmpty(mScUserModel.getName())) {
            mUserName.setText(mScUserModel.getName().toString());
        } else {
            mUserName.setText("点击设置姓名");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 together with result 1000 triggers the same server-only fetch as
        // onResume; any other pair is ignored.
        if (requestCode == 11 && resultCode == 1000) {
            SCSDKOpenAPI.getInstance(this).getUserInfo(QueryUserInfo(), mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    // 获取basic/health/life信息列表
    private void getUserListInfoJson() {
        String jsonStr = JsonFileReader.getJson(this, fileName);
        mBasicInfoList = JsonFileReader.setInfoListData(jsonStr, basicType);
        mHealthInfoList = JsonFileReader.setInfoListData(jsonStr, healthType);
        mLifeInfoList = JsonFileReader.setInfoListData(jsonStr, lifeType);
    }

    private View.OnClickListener addEditOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openNextActivity(EditUserInfoActivity.class);
            }
        };
    }

    private void openNextActivity(Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        Bundle bundle = new Bundle();
        // The whole model goes under the key user_info_name as a Serializable, so the next screen
        // works from this snapshot.
        bundle.putSerializable("user_info_name", mScUserModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // This also runs on first show, so right after setContentView renders the stored user, a
        // server copy replaces it.
        super.onResume();
        // 每次重新获取userInfo
        SCSDKOpenAPI.getInstance(this).getUserInfo(QueryUserInfo(), mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Callback for getUserInfo: only onSuccess with a non-null model changes state, while failure,
     * finish and cancel leave the current model and views as they were.
     */
    private SCResultInterface QueryUserInfo() {
        return new SCResultInterface() {
            public <T> void onSuccess(T outmodel, SCSuccess successInformation, SCError errorInformation) {
                if (outmodel != null) {
                    mScUserModel = (SCUserModel) outmodel;
                    mScUserModel.setCountryCode("86");
                    // Same steps as setContentView (default country code, then rebuild the map),
                    // so the refreshed rows read new values while the row definitions stay those
                    // loaded at start.
                    mInfoMap = JsonFileReader.toMap(mScUserModel);
                    mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
                    mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
                    mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
                    if (mScUserModel != null && mScUserModel.getName() != null && !TextUtils.isEmpty(mScUserModel.getName())) {
                        mUserName.setText(mScUserModel.getName().toString());
                    } else {
                        mUserName.setText("点击设置姓名");
                    }
                    // The avatar reloads after each fetch when a URL is present; with no URL, the
                    // image already in the view stays.
                    if (mScUserModel.getAvatar() != null && !TextUtils.isEmpty(mScUserModel.getAvatar())) {
                        SCSDKOpenAPI.getInstance(UserCenterInfoActivity.this).imageLoader(mScUserModel.getAvatar(), mHeadImageView, null);
                    }
                }

            }

            ;

            public void onFailure(SCSuccess successInformation, SCError errorInformation, Throwable arg2) {
            }

            ;

            public void onFinish(SCSuccess successInformation, SCError errorInformation) {
            }

            ;

            public void onCancle(SCSuccess successInformation, SCError errorInformation) {
            }
        };
    }

}
