/*
 * Lists the dose records of the user under care, read from the server five at a time. Pulling down
 * reloads from page 1, and pulling up appends the next page. getMedicalRecord sends each request,
 * and getMedicalRecordResult merges the answer into mDoseModels, using mPage and isGetNewest to
 * decide where to read and whether to clear first. A long press reported by the adapter stores the
 * row index and opens the context menu, whose delete item removes that record on the server and
 * then locally. The add button opens AddMedicineRecordActivity with request code 9, and a result
 * of 1000 triggers a fresh reload.
 */
package com.valredor.yundimember.activity.myhealth.medicinerecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MedicineRecordAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedicineRecordActivity extends TitleActivity implements MedicineRecordAdapter.OnSimulateItemLongClickListener {
    private static final String TAG = MedicineRecordActivity.class.getSimpleName();
    /**
     * Null until the first successful load, so the adapter is built with null and the add button
     * sends no previous record before then.
     */
    private List<SCUserDoseModel> mDoseModels;
    private PullToRefreshListView mListView;
    private MedicineRecordAdapter mAdapter;
    private final int mCount = 5;
    /**
     * One-based number of the next page to request; raised only after a non-empty page arrives.
     */
    private int mPage = 1;
    /**
     * When true, the next successful load clears mDoseModels before appending, turning the append
     * into a replacement; the flag is reset right after.
     */
    private boolean isGetNewest = true;
    /**
     * Row index stored by onSimulateItemLongClick and read by onContextItemSelected; the delete
     * path uses it rather than the menu info.
     */
    private int mSelectedIndex = 0;
    private View mMedicineRecordEmptyView;

    /**
     * 被用户管理对象.
     */
    private SCUserModel mScUserModel;

    @Override
    protected void setChangeTitleText() throws Exception {
        mTopTitleTextView.setText(R.string.myuser_druginfo);
        mTopMenuBtn.setText(R.string.button_add);
        mTopMenuBtn.setOnClickListener(addNewMedicalRecord());
    }

    protected void initViews() {
        mMedicineRecordEmptyView = findViewById(R.id.medicine_record_empty_view);
        mListView = (PullToRefreshListView) findViewById(R.id.medical_record_listview);
        // Registering the activity lets showContextMenu, called from the long-click callback,
        // reach onCreateContextMenu to inflate the delete menu.
        mListView.setOnCreateContextMenuListener(this);
        mAdapter = new MedicineRecordAdapter(mDoseModels, getApplicationContext());
        mAdapter.setmSimulateItemLongClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(onRefreshListener2());
        getMedicalRecord();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String pullUpLabel = DateUtils.formatDateTime(MedicineRecordActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pullUpLabel);
                // Resetting the page and the flag makes the next success replace the list with
                // page 1 instead of appending to it.
                mPage = 1;
                isGetNewest = true;
                getMedicalRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String pullUpLabel = DateUtils.formatDateTime(MedicineRecordActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pullUpLabel);
                // Pull-up keeps the current page number, which the last non-empty answer already
                // advanced.
                getMedicalRecord();
            }
        };
    }

    @Override
    protected void setContentView() throws Exception {
        // Automatic activity tracking is turned off so that the analytics agent counts this screen
        // through the onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        // The cared-for user is read before initViews, because initViews starts the first load,
        // which needs that user's id.
        mScUserModel = Utils.getUserCareUserInfo(MedicineRecordActivity.this);
        setContentView(R.layout.activity_myuser_manage_medicine_record);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 matches the add button's openActivityForResult call; only result code
        // 1000 reloads the list from page 1.
        if (requestCode == 9 && resultCode == 1000) {
            mPage = 1;
            isGetNewest = true;
            getMedicalRecord();
        }
    }

    private View.OnClickListener addNewMedicalRecord() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                if (mDoseModels != null && !mDoseModels.isEmpty()) {
                    // The first record in the list, if there is one, is passed along with the
                    // user.
                    bundle.putSerializable("medicine_record", (Serializable) mDoseModels.get(0));
                }
                openActivityForResult(AddMedicineRecordActivity.class, bundle, 9);
            }
        };
    }

    private void getMedicalRecord() {
        // Without a user or a user id, no request is sent and the list keeps its current content.
        if (mScUserModel != null && mScUserModel.getUserId() != null) {
            SCUserDoseModel scUserDoseModel = new SCUserDoseModel();
            scUserDoseModel.setUserId(mScUserModel.getUserId());
            SCSDKOpenAPI.getInstance(getApplicationContext()).getUserDoseData(scUserDoseModel, getMedicalRecordResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
        }
    }

    private SCResultInterface getMedicalRecordResult() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T entity, SCSuccess success, SCError error) {
                mListView.onRefreshComplete();
                // The check compares the runtime class with ArrayList. Because of type erasure,
                // any ArrayList passes whatever its elements, while other List types and null are
                // ignored.
                if (entity != null && entity.getClass().equals(new ArrayList<SCUserDoseModel>().getClass())) {
                    mDoseModels = (mDoseModels != null) ? mDoseModels : new ArrayList<SCUserDoseModel>();
                    if (isGetNewest) {
                        mDoseModels.clear();
                        isGetNewest = false;
                    }
                    List<SCUserDoseModel> medicinalCategoryModels = (List<SCUserDoseModel>) entity;
                    for (int i = 0; i < medicinalCategoryModels.size(); i++) {
                        mDoseModels.add(medicinalCategoryModels.get(i));
                    }
                    mAdapter.refreshListView(mDoseModels);
                    // Example: page 1 returns 5 records and mPage becomes 2. A pull-up then
                    // returns 3, giving 8 rows and mPage 3. An empty answer later leaves mPage at
                    // 3, so the same page is requested again next time.
                    if (medicinalCategoryModels.size() > 0) {
                        mPage++;
                    }
                    // The empty view and the list swap visibility so that exactly one of them is
                    // shown.
                    if (mDoseModels != null && !mDoseModels.isEmpty()) {
                        mMedicineRecordEmptyView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mMedicineRecordEmptyView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                // Closing the indicator here too keeps a failed request from leaving the refresh
                // spinner running.
                mListView.onRefreshComplete();
                SCLog.sysout(error);
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }
        };
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_menuitem) {
            AdapterView.AdapterContextMenuInfo menuInfo=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Log.e(TAG, "selected index: " + mSelectedIndex);
            // The index stored by the long click picks the record; menuInfo is not used.
            if (mSelectedIndex >= 0) {
                if (mDoseModels != null && mDoseModels.get(mSelectedIndex) != null) {
                    SCUserDoseModel messageModel = mDoseModels.get(mSelectedIndex);
                    deleteMedicineRecord(messageModel);
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    private void deleteMedicineRecord(final SCUserDoseModel model) {
        SCResultInterface getMedicalRecordResult = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T entity, SCSuccess success, SCError error) {
                // The record is dropped locally only after the server confirms with code 3000.
                // remove(Object) finds it by equals, so the instance passed in is the one removed.
                if (success != null && success.getSuccessCode() == 3000) {
                    Toast.makeText(MedicineRecordActivity.this, MedicineRecordActivity.this.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    mDoseModels.remove(model);
                    mAdapter.refreshListView(mDoseModels);
                    if (mDoseModels != null && !mDoseModels.isEmpty()) {
                        mMedicineRecordEmptyView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mMedicineRecordEmptyView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                Toast.makeText(MedicineRecordActivity.this, MedicineRecordActivity.this.getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }
        };
        // Deletion goes to the server only, with no local-only step.
        SCSDKOpenAPI.getInstance(this).deleteUserDoseData(model, getMedicalRecordResult, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        Log.e(TAG, "onCreateContextMenu" + mSelectedIndex);
        super.onCreateContextMenu(menu, v, menuInfo);
        android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.medicinerecord_listview_menu, menu);
    }

    @Override
    public void onSimulateItemLongClick(View v, int index) {
        if (mListView != null) {
            Log.e(TAG, "showContextMenu:" + index);
            mSelectedIndex = index;
            mListView.showContextMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause for the analytics agent to pair
        // start and end.
        MobclickAgent.onPageStart("服务记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("服务记录");
        MobclickAgent.onPause(this);
    }
}
