/*
 * Shows one user's medication-scheme file records in a pull-to-refresh list, with an add button
 * and per-item detail and delete actions. getFileRecordList fetches records of category "3" from
 * the server into mMedicineSchemeList. It then hands that list to the single adapter created in
 * initWidget. A detail tap fetches the full scheme by the record's detail id and opens the first
 * result. A delete tap asks for confirmation, deletes, then reloads. setScUserModel must run
 * before onCreate for the first load, and before any reload or delete.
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
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCFileRecordModel;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleInfoCurrentActivity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.MedicineSchemeFileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药方案fragment
 */

public class MedicineSchemeFileFragment extends BaseFragment {
    /**
     * Set once the views exist; lazyLoad only clears it again, because loading already happens in
     * initWidget.
     */
    private boolean isPrepared;
    private LinearLayout mNormalLl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MedicineSchemeFileAdapter mMedicineSchemeAdapter;
    private RelativeLayout mEmptyRl;
    private ImageView mAddIv;
    private Context mContext;
    /**
     * The one list the adapter was built with; each load clears and refills it in place, and item
     * clicks index into it.
     */
    private List<SCFileRecordModel> mMedicineSchemeList = new ArrayList<>();
    /**
     * Registered in onCreate and unregistered in onDestroy against the same activity context, so
     * the two calls must stay paired.
     */
    private RefreshReceiver mRefreshReceiver = new RefreshReceiver();
    private SCUserModel mScUserModel;

    /**
     * Supplies the user whose records are listed; the fetch and delete calls dereference its id,
     * so it must be non-null before they run.
     */
    public void setScUserModel(SCUserModel scUserModel) {
        mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity,LayoutInflater inflater,
                            ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_file,container,false);
        mEmptyRl = (RelativeLayout) view.findViewById(R.id.rl_fragment_health_file_empty);
        mNormalLl = (LinearLayout) view.findViewById(R.id.ll_fragment_health_file_normal);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_fragment_health_file);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_health_file);
        mAddIv = (ImageView) view.findViewById(R.id.iv_fragment_health_file_add);
        mContext = getActivity();
        isPrepared = true;
        // A later broadcast with exactly this action string reloads the list.
        mContext.registerReceiver(mRefreshReceiver, new IntentFilter("BROADCAST_MEDICINE_SCHEME_FILE_REFRESH"));
        // startInvoke attaches a listener to the adapter created in initWidget, so initWidget must
        // run first.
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
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
        mMedicineSchemeAdapter = new MedicineSchemeFileAdapter(mContext,mMedicineSchemeList);
        mRecyclerView.setAdapter(mMedicineSchemeAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMedicineSchemeAdapter.setEnableLoadMore(false);
        // Without a user the list stays empty until a swipe or broadcast reloads it, and either
        // path needs the user set by then.
        if (mScUserModel != null) {
            getFileRecordList();
        }
    }

    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFileRecordList();
            }
        });

        // The listener is attached once because this adapter object is kept for the fragment's
        // life and only refilled.
        mMedicineSchemeAdapter.setOnItemClickListener(new MedicineSchemeFileAdapter.OnItemClickListener() {
            @Override
            public void onDetailClick(int position) {
                // Passes the whole record, whose detail id is used to look up the scheme.
                getMedicalSchemeById(mMedicineSchemeList.get(position));
            }

            @Override
            public void onDeleteClick(int position) {
                deleteFileRecord(mMedicineSchemeList.get(position).getFileRecordId());
            }
        });

        mAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_info_name", mScUserModel);
                // The user model is passed under "user_info_name" so the new-scheme screen knows
                // whose file it adds to.
                openActivity(NewMedicineSchemeFileActivity.class, bundle);
            }
        });
    }

    private void getFileRecordList() {
        // Category "3" is requested straight from the server, with no local filtering afterwards.
        ValredorAPIImpl.getInstance(mContext).getFileRecordList(mScUserModel.getUserId(), "3",
                new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess s, SCError error) {
                if (t != null) {
                    List<SCFileRecordModel> fileRecordModels = (List<SCFileRecordModel>) t;
                    mMedicineSchemeList.clear();
                    // Shows the empty panel only when the server returns zero records.
                    if (fileRecordModels.size() > 0) {
                        mEmptyRl.setVisibility(View.GONE);
                    } else {
                        mEmptyRl.setVisibility(View.VISIBLE);
                    }
                    mMedicineSchemeList.addAll(fileRecordModels);
                    // Passes the same list instance the adapter was constructed with, now
                    // refilled.
                    mMedicineSchemeAdapter.setNewData(mMedicineSchemeList);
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
     * Looks up the full scheme by the record's detail id and opens only the first returned scheme;
     * an empty result or a failure leaves the screen unchanged.
     */
    private void getMedicalSchemeById(SCFileRecordModel file) {
        ValredorAPIImpl.getInstance(mContext).getMedicalSchemeById(file.getDetailId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess sCSuccess, SCError sCError) {
                if (t != null) {
                    List<SCMedicalSchemeModel>  medicalSchemeList =  (List<SCMedicalSchemeModel>) t;
                    if (medicalSchemeList.size() > 0) {
                        Bundle bundle = new Bundle();
                        // The dosage screen reads the scheme from the "dose_schedule" key.
                        bundle.putSerializable("dose_schedule", medicalSchemeList.get(0));
                        openActivity(DosageScheduleInfoCurrentActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess sCSuccess, SCError sCError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess sCSuccess, SCError sCError) {

            }

            @Override
            public void onFinish(SCSuccess sCSuccess, SCError sCError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }


    /**
     * Asks for confirmation first; only the confirm button sends the delete request.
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
                    // A successful delete reloads the list, so the removed row disappears through
                    // the normal fetch path.
                    getFileRecordList();
                }
            }

            @Override
            public void onFailure(SCSuccess s, SCError error, Throwable throwable) {
                // On failure only a toast is shown, and the list keeps its current rows.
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
        // Pairs the registration made in onCreate, so no receiver stays registered after the
        // fragment is destroyed.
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
