/*
 * Shows one user's hospital check-up file records in a pull-to-refresh list, with a dropdown
 * filter, an add button and per-item detail and delete actions. Every reload goes through
 * getFileRecordList. It asks the server for records of category "1", applies the current mType
 * filter into mHospitalCheckList and rebuilds the adapter around that list. Reloads come from the
 * first creation, the dropdown, a swipe, a successful delete and the refresh broadcast registered
 * in onCreate. setScUserModel must run before onCreate for the first load, and before any later
 * reload, because each server call reads the user id.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCFileRecordModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.HospitalCheckFileAdapter;
import com.valredor.yundimember.activity.widget.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 医院检查报告
 */

public class HospitalCheckFileFragment extends BaseFragment {
    /**
     * Set once the views exist; lazyLoad only clears it again, because loading already happens in
     * initWidget.
     */
    private boolean isPrepared;
    private LinearLayout mNormalLl, mSpinnerLl;
    private TextView mSpinnerTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HospitalCheckFileAdapter mHospitalCheckFileAdapter;
    private RelativeLayout mEmptyRl;
    private ImageView mAddIv;
    /**
     * Backing list shared with every adapter built here; it is cleared and refilled in place on
     * each load, and item clicks index into it.
     */
    private List<SCFileRecordModel> mHospitalCheckList = new ArrayList<>();
    private Context mContext;
    /**
     * Registered in onCreate and unregistered in onDestroy against the same activity context, so
     * the two calls must stay paired.
     */
    private RefreshReceiver mRefreshReceiver = new RefreshReceiver();
    private SCUserModel mScUserModel;
    private SpinnerPopWindow mSpinnerPopWindow;
    private List<String> mSpinnerList;
    /**
     * Filter code passed to the adapter and checked after each load: "0" keeps every record, while
     * "1" keeps only records whose input status is "2".
     */
    private String mType = "0";

    /**
     * Supplies the user whose records are listed; getFileRecordList and deleteFileRecordModel
     * dereference it, so it must be non-null before either runs.
     */
    public void setScUserModel(SCUserModel scUserModel) {
        mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity,LayoutInflater inflater,
                            ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospital_check_file,container,false);
        mEmptyRl = (RelativeLayout)view.findViewById(R.id.rl_fragment_hospital_check_file_empty);
        mNormalLl = (LinearLayout)view.findViewById(R.id.ll_fragment_hospital_check_file_normal);
        mSpinnerLl = (LinearLayout) view.findViewById(R.id.ll_fragment_hospital_check_file_spinner);
        mSpinnerTv = (TextView) view.findViewById(R.id.tv_fragment_hospital_check_file_spinner);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.srl_fragment_hospital_check_file);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_fragment_hospital_check_file);
        mAddIv = (ImageView)view.findViewById(R.id.iv_fragment_hospital_check_file_add);
        mContext = getActivity();
        isPrepared = true;
        // Registered before the first load, so a later broadcast with exactly this action string
        // reloads the list.
        mContext.registerReceiver(mRefreshReceiver, new IntentFilter("BROADCAST_HOSPITAL_CHECK_FILE_REFRESH"));
        // initWidget creates the pop-up window that startInvoke attaches its listeners to, so this
        // order must hold or startInvoke hits a null pop-up.
        initWidget();
        startInvoke();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !mIsVisible) {
            return;
        }else {
            isPrepared = false;
        }
    }

    private void initWidget() {
        // Spinner items come from a resource array, and the position picked in the pop-up indexes
        // this same list to set the label.
        mSpinnerList = Arrays.asList(getResources().getStringArray(R.array.spinner_hospital_check_file));
        mSpinnerPopWindow = new SpinnerPopWindow<String>(mContext, mSpinnerList);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
        mHospitalCheckFileAdapter = new HospitalCheckFileAdapter(mContext, mHospitalCheckList,mType);
        mRecyclerView.setAdapter(mHospitalCheckFileAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mHospitalCheckFileAdapter.setEnableLoadMore(false);
        // With no user set yet, nothing is fetched and the list stays empty until a later reload.
        if (mScUserModel != null) {
            getFileRecordList();
        }
    }

    private void startInvoke() {
        mSpinnerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the spinner row closes the open pop-up instead of showing it
                // again.
                if (mSpinnerPopWindow.isShowing()) {
                    mSpinnerPopWindow.dismiss();
                    return;
                }
                // Sizes the pop-up to the row's current width and drops it 10 pixels below the
                // row.
                mSpinnerPopWindow.setWidth(mSpinnerLl.getWidth());
                mSpinnerPopWindow.showAsDropDown(mSpinnerLl, 0, 10);
            }
        });

        mSpinnerPopWindow.setOnItemClickLister(new SpinnerPopWindow.OnItemClickLister() {
            @Override
            public void onItemClick(int pos) {
                // Only positions 0 and 1 change mType; any other position keeps the previous
                // filter but still updates the label and reloads.
                switch (pos) {
                    case 0:
                        mType = "0"; // 0 = 所有
                        break;
                    case 1:
                        mType = "1";
                        break;
                }
                mSpinnerTv.setText(mSpinnerList.get(pos));
                getFileRecordList();
                mSpinnerPopWindow.dismiss();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFileRecordList();
            }
        });

        mAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The user model travels under the key "user_info_name", the same key the detail
                // screen receives.
                bundle.putSerializable("user_info_name", mScUserModel);
                openActivity(NewHospitalCheckFileActivity.class, bundle);
            }
        });
    }

    private void getFileRecordList() {
        // Always requests category "1" straight from the server; filtering by mType happens
        // locally afterwards, so each filter change triggers a new fetch.
        ValredorAPIImpl.getInstance(mContext).getFileRecordList(mScUserModel.getUserId(), "1", new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess s, SCError error) {
                if (t != null) {
                    List<SCFileRecordModel> fileRecordModels = (List<SCFileRecordModel>) t;
                    mHospitalCheckList.clear();
                    // The empty panel follows the size of the list as returned by the server,
                    // before the type filter below is applied.
                    if (fileRecordModels.size() > 0) {
                        mEmptyRl.setVisibility(View.GONE);
                    } else {
                        mEmptyRl.setVisibility(View.VISIBLE);
                    }
                    if (mType.equals("1")) {
                        for (SCFileRecordModel fileRecordModel : fileRecordModels) {
                            // Example: with mType "1" and three records whose input statuses are
                            // "2", "1" and "2", the first and third are kept.
                            if (fileRecordModel.getInputStatus().equals("2")) {
                                mHospitalCheckList.add(fileRecordModel);
                            }
                        }
                    } else {
                        mHospitalCheckList.addAll(fileRecordModels);
                    }

                    // A new adapter is built on every load so it receives the current mType, and
                    // the item listener is attached here because each fresh adapter starts without
                    // one.
                    mHospitalCheckFileAdapter = new HospitalCheckFileAdapter(mContext, mHospitalCheckList,mType);
                    mRecyclerView.setAdapter(mHospitalCheckFileAdapter);
                    mHospitalCheckFileAdapter.setEnableLoadMore(false);
                    mHospitalCheckFileAdapter.setOnItemClickListener(new HospitalCheckFileAdapter.OnItemClickListener() {
                        @Override
                        public void onDetailClick(int position) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user_info_name", mScUserModel);
                            // The position indexes the filtered list, which is the same list this
                            // adapter displays.
                            bundle.putString("BUNDLE_HOSPITAL_CHECK_DETAIL_ID", mHospitalCheckList.get(position).getDetailId());
                            openActivity(HospitalCheckDetailActivity.class, bundle);
                        }

                        @Override
                        public void onDeleteClick(int position) {
                            deleteFileRecord(mHospitalCheckList.get(position).getFileRecordId());
                        }
                    });
                    // Stops the swipe indicator only after the list and adapter are in place.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(SCSuccess s, SCError error, Throwable throwable) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancle(SCSuccess s, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess s, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Asks for confirmation first; only the confirm button sends the delete request, and cancel
     * just closes the dialog.
     */
    private void deleteFileRecord(final String fileRecordId) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.skip_dialog_title)
                .setMessage(R.string.msg_is_delete_file_record)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFileRecordModel(fileRecordId);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteFileRecordModel(String fileRecordId) {
        ValredorAPIImpl.getInstance(mContext).deleteFileRecordModel(fileRecordId, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess s, SCError error) {
                if (t != null) {
                    Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // A successful delete reloads the whole list, which rebuilds the adapter with
                    // the current filter.
                    getFileRecordList();
                }
            }

            @Override
            public void onFailure(SCSuccess s, SCError error, Throwable throwable) {
                // On failure only a toast is shown, and the list is left unchanged.
                Toast.makeText(mContext, R.string.delete_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess s, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess s, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onDestroy() {
        // Pairs the registration made in onCreate; it must run before the fragment goes away, or
        // the receiver stays registered on the activity.
        mContext.unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getFileRecordList();
        }
    }
}
