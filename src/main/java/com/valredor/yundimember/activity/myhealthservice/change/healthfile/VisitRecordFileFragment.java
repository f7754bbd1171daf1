/*
 * Shows the user's type "2" file records in a RecyclerView and lets them be deleted. The owner
 * sets the user first. onCreate then binds the views, marks the fragment prepared and runs
 * initWidget and startInvoke, which load the list and hook up swipe and delete. getFileRecordList
 * refills mVisitRecordList in place and toggles the empty view. deleteFileRecord asks for
 * confirmation, deleteFileRecordModel sends the delete, and a successful delete calls
 * getFileRecordList again. Every request uses the server-only strategy and the user id from
 * mScUserModel.
 */
package com.valredor.yundimember.activity.myhealthservice.change.healthfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.VisitRecordFileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊疗记录: lists the user's visit record files (type "2"), with pull-to-refresh and delete.
 * Visit records are not added from the app, so the add button is hidden.
 */
public class VisitRecordFileFragment extends BaseFragment {
    /**
     * The host activity, taken in onCreate and used for the requests, the adapter, the toasts and
     * the dialogs.
     */
    private Context mContext;

    private SCUserModel mScUserModel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mEmptyRl;
    private LinearLayout mNormalLl;
    private RecyclerView mRecyclerView;
    private ImageView mAddIv;

    private VisitRecordFileAdapter mVisitRecordAdapter;

    /**
     * True from view creation until the first lazyLoad that runs while the fragment is visible.
     */
    private boolean isPrepared;
    /**
     * The single list shared by the adapter, the delete handler and the reload; it is refilled,
     * never replaced.
     */
    private List<SCFileRecordModel> mVisitRecordList = new ArrayList<SCFileRecordModel>();

    /**
     * Must be called before the view is created; initWidget skips the first load when this is
     * null, and the other requests use it without a check.
     */
    public void setScUserModel(SCUserModel scUserModel) {
        this.mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared health-file layout, whose add button this fragment hides in initWidget.
        View view = inflater.inflate(R.layout.fragment_health_file, container, false);

        mEmptyRl = (RelativeLayout) view.findViewById(R.id.rl_fragment_health_file_empty);
        mNormalLl = (LinearLayout) view.findViewById(R.id.ll_fragment_health_file_normal);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_fragment_health_file);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_health_file);
        mAddIv = (ImageView) view.findViewById(R.id.iv_fragment_health_file_add);

        // Taken before initWidget, which builds the adapter and the first request with it.
        mContext = getActivity();
        // Set once the views exist, so lazyLoad does nothing before then.
        isPrepared = true;

        initWidget();
        // Runs after initWidget because it sets a listener on the adapter that initWidget creates.
        startInvoke();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Needs both a built view and visibility; it then clears the flag so it runs only once.
        if (!isPrepared || !mIsVisible) {
            return;
        }

        isPrepared = false;
    }

    private void initWidget() {
        // The refresh spinner uses the app's base colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
        mAddIv.setVisibility(View.GONE);

        mVisitRecordAdapter = new VisitRecordFileAdapter(mContext, mVisitRecordList);
        mRecyclerView.setAdapter(mVisitRecordAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Records come in one unpaged request, so load-more is turned off.
        mVisitRecordAdapter.setEnableLoadMore(false);

        // Without a user the first load is skipped, but a swipe would still call
        // getFileRecordList.
        if (mScUserModel != null) {
            getFileRecordList();
        }
    }

    private void startInvoke() {
        // A swipe reloads the full list, and the request's callbacks stop the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFileRecordList();
            }
        });

        mVisitRecordAdapter.setOnItemClickListener(new VisitRecordFileAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Only the id is captured; the list is reloaded from the server after a delete,
                // not edited locally.
                String fileRecordId = mVisitRecordList.get(position).getFileRecordId();
                deleteFileRecord(fileRecordId);
            }
        });
    }

    private void getFileRecordList() {
        // "2" selects the record type shown by this fragment.
        ValredorAPIImpl.getInstance(mContext).getFileRecordList(mScUserModel.getUserId(), "2", new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess succssInfo, SCError errorInfo) {
                // A null result changes nothing, so the rows and the empty view keep their last
                // state.
                if (result != null) {
                    List<SCFileRecordModel> fileRecordModels = (List<SCFileRecordModel>) result;

                    // Clearing and then adding all keeps the adapter on the same list instance the
                    // item click handler indexes into.
                    mVisitRecordList.clear();

                    // The empty view is shown for zero records and hidden otherwise; for example,
                    // after the last record is deleted the reload returns none and the empty view
                    // appears.
                    if (fileRecordModels.size() > 0) {
                        mEmptyRl.setVisibility(View.GONE);
                    } else {
                        mEmptyRl.setVisibility(View.VISIBLE);
                    }

                    mVisitRecordList.addAll(fileRecordModels);
                    // Hands the refilled list to the adapter so it redraws the rows.
                    mVisitRecordAdapter.setNewData(mVisitRecordList);
                    // The spinner is stopped only when the result is non-null or the call fails,
                    // so a null result leaves it running.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(SCSuccess succssInfo, SCError errorInfo, Throwable throwable) {
                // On failure only the spinner stops, and the old rows stay.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancle(SCSuccess succssInfo, SCError errorInfo) {
            }

            @Override
            public void onFinish(SCSuccess succssInfo, SCError errorInfo) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete.
     */
    private void deleteFileRecord(final String fileRecordId) {
        // Built on mContext, so the dialog belongs to the host activity.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.skip_dialog_title)
                .setMessage(R.string.msg_is_delete_file_record)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is sent before the dialog closes, using the record id
                        // captured when the row was tapped.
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
        // Sends both the record id and the owner's user id.
        ValredorAPIImpl.getInstance(mContext).deleteFileRecordModel(fileRecordId, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess succssInfo, SCError errorInfo) {
                // A null result shows no toast and triggers no reload.
                if (result != null) {
                    Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // A successful delete reloads the whole list so the empty view and rows match
                    // the server.
                    getFileRecordList();
                }
            }

            @Override
            public void onFailure(SCSuccess succssInfo, SCError errorInfo, Throwable throwable) {
                // Failure only shows a toast; the list is left as it was, so the row stays
                // visible.
                Toast.makeText(mContext, R.string.delete_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess succssInfo, SCError errorInfo) {
            }

            @Override
            public void onFinish(SCSuccess succssInfo, SCError errorInfo) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

}
