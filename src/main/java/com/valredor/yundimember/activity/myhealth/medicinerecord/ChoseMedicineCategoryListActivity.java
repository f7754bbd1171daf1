/*
 * Lists drug categories read from the staff drug data held locally, in an expandable list with
 * every group opened once loaded. Tapping a child asks the adapter for the drugs of that
 * third-level class and opens MedicineCategoryListInfoActivity with them. The search button opens
 * SearchDrugActivity. Both use request code 11, and when either returns result code 1000, its
 * extras are copied into this activity's intent and sent back with 1000 before this screen closes,
 * so a choice made further down reaches the caller.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.ChoseMedicineCategoryListExpandableListAdapter;
import com.valredor.yundimember.activity.widget.ExpandableListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoseMedicineCategoryListActivity extends TitleActivity {
    private ExpandableListViewForScrollView mBgClassifyExpandableListView;
    private ChoseMedicineCategoryListExpandableListAdapter mChoseMedicineCategoryListExpandableListAdapter;
    private List<SCDrugModel> scDrugModels = new ArrayList<>();

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.drug_category);
        mTopMenuBtn.setText(getResources().getString(R.string.search_hit_text));
        mTopMenuBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivityForResult(SearchDrugActivity.class, 11);
            }
        });
    }

    protected void initViews() {
        mBgClassifyExpandableListView = (ExpandableListViewForScrollView) findViewById(R.id.bg_classify_expandablelistview);
        // 去掉父列表项指示器
        mBgClassifyExpandableListView.setGroupIndicator(null);
        // A null divider removes the lines between rows.
        mBgClassifyExpandableListView.setDivider(null);
        getData();
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myuser_manage_dosage_schedule_chose_medicine_category_list);
        // initViews must come first: it finds the list that startInvoke attaches the child
        // listener to, and it starts the data load.
        initViews();
        startInvoke();
    }

    protected void startInvoke() {
        // 添加孩子列表项监听器
        mBgClassifyExpandableListView.setOnChildClickListener(mBgClassifyExpandableListViewChildClickListener);
    }

    //药物分类页面子项内容的监听事件
    private ExpandableListView.OnChildClickListener mBgClassifyExpandableListViewChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            List<SCDrugModel> SCDrugModels = new ArrayList<>();

            // The child row's text view carries the third-level class id as its tag. The adapter
            // uses it together with the group and child positions to pick the drugs to pass on.
            String third_class_id = v.findViewById(R.id.third_class_textview).getTag().toString();
            SCDrugModels = mChoseMedicineCategoryListExpandableListAdapter
                    .bundleDrugModels(groupPosition, childPosition, third_class_id);

            Bundle mBundle = new Bundle();
            // 直接将List传递过去
            mBundle.putSerializable("third_class_id", (Serializable) SCDrugModels);

            try {
                openActivityForResult(MedicineCategoryListInfoActivity.class, mBundle, 11);
            } catch (Exception e) {
                SCLog.sysout("e>>>" + e.toString());
            }

            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancel, leaves this screen open.
        if (requestCode == 11 && resultCode == 1000) {
            // 将子Activity回传的结果继续返回给上一个Activity
            Intent intent = getIntent();
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            setResult(1000, intent);
            finish(); // 关闭后前一个activity会调用onActivityResult
        }
    }

    private List<SCDrugModel> getData() {
        SCStaffModel mScStaffInfo = Utils.getCurrentUserBelongStaffInfo(this);
        mScStaffInfo.setComCode(mScStaffInfo.getComCode());

        SCResultInterface getListener = new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {
                // Only success code 3000 fills the list; other codes leave it unchanged.
                if (3000 == information.getSuccessCode()) {
                    if (t != null && t.getClass().equals(new ArrayList<Object>().getClass())) {
                        scDrugModels = (List<SCDrugModel>) t;

                        mChoseMedicineCategoryListExpandableListAdapter =
                                new ChoseMedicineCategoryListExpandableListAdapter(scDrugModels,
                                        ChoseMedicineCategoryListActivity.this);
                        mBgClassifyExpandableListView.setAdapter(mChoseMedicineCategoryListExpandableListAdapter);
                        // Right after setAdapter every group is collapsed, so the list's flat item
                        // count equals the number of groups, and each one gets expanded.
                        int groupCount = mBgClassifyExpandableListView.getCount();
                        for (int i = 0; i < groupCount; i++) {
                            mBgClassifyExpandableListView.expandGroup(i);
                        }
                        mChoseMedicineCategoryListExpandableListAdapter.refreshData(scDrugModels);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                SCLog.sysout(error);
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }
        };
        // LOCALONLY reads the drug data from the local store rather than the server; the result is
        // delivered to getListener.
        SCSDKOpenAPI.getInstance(this).getStaffDrugData(mScStaffInfo, getListener, SCEnum.STYLE_GETDATA.LOCALONLY, 1, 9000);
        // Returns the field as it stands when the request is made. The listener replaces the field
        // and builds the adapter when the data arrives.
        return scDrugModels;
    }
}
