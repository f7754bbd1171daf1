/*
 * Lists glucose-control schemes for the user read at startup, five per page, fetched server-only
 * through the SDK, with more loaded by pulling up at the end of the list. Each non-empty reply is
 * appended to mList and handed to the adapter, and mPage advances only when a page brings rows.
 * Tapping a row opens the detail screen with the chosen model and the user. Returning from it,
 * from request code 8, or from request code 9 with result 1000 reloads from page 1 and replaces
 * the rows on screen. After each successful reply, the empty view or the list view is shown
 * depending on whether mList holds any rows.
 */
package com.valredor.yundimember.activity.myhealth.glucosecontrolschedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseControlSchemeAdapter;
import com.valredor.yundimember.activity.widget.SCPopMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class GlucoseControlSchemeActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView mTextView;
    private ImageView mImageView;
    private View mGlucoseControlSchemeEmptyView;
    private View mGlucoseControlSchemeNormalView;
    private PullToRefreshListView mGlucoseControlSchemeListView;
    private GlucoseControlSchemeAdapter mAdapter;
    private Bundle mBundle;
    /**
     * Next page to ask for, counted from 1; it advances only after a reply that brings rows.
     */
    private int mPage = 1;
    /**
     * Page size sent with every request.
     */
    private int mCount = 5;
    /**
     * Rows gathered across all loaded pages; created on the first non-empty reply, so it stays
     * null until then.
     */
    private List<SCGlucoseControlModel> mList;
    private List<SCGlucoseControlModel> mListLocal;
    private SCUserModel mScUserModel;
    /**
     * When set, the next result replaces the whole list instead of being appended.
     */
    private boolean mIsGetNewest = false;
    private SCPopMenu mPopMenu;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myuser_manage_glucose_control_schedule);
        mScUserModel = Utils.getUserCareUserInfo(this);
        initWidget();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.glucose_control_scheme);
    }

    private void initWidget() {
        mTextView = (TextView) findViewById(R.id.glucose_control_schedule_history_text_view);
        mImageView = (ImageView) findViewById(R.id.glucose_control_schedule_history_image_view);
        mGlucoseControlSchemeEmptyView = findViewById(R.id.glucose_control_schedule_history_empty_view);
        mGlucoseControlSchemeNormalView = findViewById(R.id.glucose_control_schedule_history_normal_view);
        mGlucoseControlSchemeListView = (PullToRefreshListView) findViewById(R.id.glucose_control_schedule_histroy_listview);
        // The adapter starts with no data; rows reach it only through refreshListView after a
        // reply.
        mAdapter = new GlucoseControlSchemeAdapter(null, this);
        // The first request goes out before the listeners and adapter are attached; its callback
        // uses the list view and mAdapter, which are both already assigned at this point.
        getGlucoseControlInfo();
        mGlucoseControlSchemeListView.setOnItemClickListener(glucoseControlListOnItemClick());
        // Only pull-from-end is enabled, so onPullDownToRefresh stays empty and each pull up
        // fetches the next page.
        mGlucoseControlSchemeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mGlucoseControlSchemeListView.setOnRefreshListener(this);
        mGlucoseControlSchemeListView.setAdapter(mAdapter);
    }


    @SuppressWarnings("all")
    private AdapterView.OnItemClickListener glucoseControlListOnItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is read as one past the row index in mList, so position 1
                // opens mList.get(0).
                if (mList != null && i - 1 < mList.size()) {
                    // One Bundle is reused for every click, and its two keys are overwritten each
                    // time.
                    mBundle = mBundle != null ? mBundle : new Bundle();
                    mBundle.putSerializable("glucosecontrolschedule", (Serializable) mList.get(i - 1));
                    mBundle.putSerializable("user_info_name", mScUserModel);
                    Intent intent = new Intent(GlucoseControlSchemeActivity.this, GlucoseControlSchemeDetailActivity.class);
                    intent.putExtras(mBundle);
                    // Request code 10 makes onActivityResult reload from page 1, whatever result
                    // the detail screen returns.
                    startActivityForResult(intent, 10);
                }
            }
        };
    }

    /**
     * 调用接口，获得控糖方案列表
     */
    @SuppressWarnings("WrongConstant")
    private void getGlucoseControlInfo() {
        if (mScUserModel != null) {
            // While no user is set, nothing is requested, so no callback runs and the views keep
            // their layout state.
            SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseControlData(mScUserModel, getGlucoseControlData(), mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because && binds tighter than ||, this matches code 8, code 9 only with result 1000, or
        // code 10 with any result.
        if (requestCode == 8 || requestCode == 9 && resultCode == 1000 || requestCode == 10) {
            mPage = 1;
            // Reset to page 1 and mark the next result as a replacement of the current rows.
            mIsGetNewest = true;
            getGlucoseControlInfo();
        }
    }

    /**
     * 获得控糖方案列表的回调
     */
    private SCResultInterface getGlucoseControlData() {
        return new SCResultInterface() {
            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // A failure only ends the pull animation; mPage and mIsGetNewest keep their
                // values, so the next pull asks for the same page and still replaces the rows.
                mGlucoseControlSchemeListView.onRefreshComplete();

            }

            @Override
            @SuppressWarnings("all")
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                mGlucoseControlSchemeListView.onRefreshComplete();
                // Only a reply whose class is exactly ArrayList is read; any other type skips
                // straight to the visibility check.
                if (t != null && t.getClass().equals(new ArrayList<T>().getClass())) {
                    List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) t;
                    // An empty page leaves mPage unchanged, so a later pull asks for the same page
                    // again; an empty reload empties the list.
                    if (list != null && list.size() > 0) {
                        // Example: page 1 brings five rows, so mPage becomes 2 and the next pull
                        // asks for page 2.
                        mPage++;
                        // The list is cleared only after a reply arrives, so a failed reload leaves
                        // the old rows on screen.
                        if (mIsGetNewest) {
                            if (mList != null) {
                                mList.clear();
                            }
                            mIsGetNewest = false;
                        }
                        refreshList(list);
                        mAdapter.refreshListView(mList);
                    } else if (mIsGetNewest && mList != null) {
                        mList.clear();
                        mIsGetNewest = false;
                        mAdapter.refreshListView(mList);
                    }
                }
                if (mList == null || mList.isEmpty()) {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
                } else {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void refreshList(List<SCGlucoseControlModel> arrayList) {
        if (arrayList != null) {
            // Rows are appended in reply order after those from earlier pages.
            mList = mList != null ? mList : new ArrayList<SCGlucoseControlModel>();
            for (SCGlucoseControlModel glucoseControlModle : arrayList) {
                mList.add(glucoseControlModle);
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getGlucoseControlInfo();
    }
}
