/*
 * Shows the user's phone appointments in a pull-to-refresh list, ten per page, optionally narrowed
 * to one service type. From the list the user can cancel an appointment, open its details page or
 * start a new booking. Pulling down resets mPage to 1 and replaces the list; pulling up requests
 * the next page and appends it. mAppointmentModelList is shared with PhoneAppointmentAdapter and
 * changes only in the success callback of getMyAppointment. A successful cancel, or a booking
 * finished through NewPhoneAppointmentActivity, triggers a fresh page-1 load, and the add button
 * opens the booking screen only when the server reports at least one bookable service.
 */
package com.valredor.yundimember.activity.myhealthservice.change.appointment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCAppointmentServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealthservice.ServicePackageDetailsActivity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.PhoneAppointmentAdapter;
import com.valredor.yundimember.common.ErrorOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneAppointmentFragment extends BaseFragment {
    private static final String TAG = PhoneAppointmentFragment.class.getSimpleName();
    private Context mContext;

    private ImageView mAddAppointmentIv;
    private PullToRefreshListView mAppointmentListView;
    private PhoneAppointmentAdapter mPhoneAppointmentAdapter;
    private View mAppointmentEmptyView;

    private SCUserModel userModel;
    private List<SCAppointmentModel> mAppointmentModelList = new ArrayList<SCAppointmentModel>();
    /**
     * Holds an empty string when the stored user has no id. It is sent with every list request and
     * every cancel request.
     */
    private String userId = "";
    /**
     * A 1-based page number. It is incremented before a load-more request and rolled back if that
     * request fails.
     */
    private int mPage = 1;
    private int mCount = 10;
    /**
     * Appointment type "1", sent both when listing appointments and when fetching bookable
     * services.
     */
    private String mAppointmentType = "1";
    /**
     * Selects the product-code filter in getMyAppointmentList; empty means no filter. initWidget
     * loads the first page as soon as the view is created, so a type set after that affects only
     * later loads.
     */
    private String mServiceType = "";

    public void setServiceType(String type) {
        mServiceType = type;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_appointment, container, false);
        mContext = getActivity();

        mAppointmentListView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_fragment_phone_appointment);
        mAppointmentEmptyView = view.findViewById(R.id.rl_fragment_phone_appointment_empty);
        mAddAppointmentIv = (ImageView) view.findViewById(R.id.iv_fragment_phone_appointment_add);

        initWidget();

        startInvoke();

        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initWidget() {
        userModel = Utils.getUserInfo(mContext);
        userId = TextUtils.isEmpty(userModel.getUserId()) ? "" : userModel.getUserId();

        // BOTH enables pull-down refresh and pull-up load-more, whose handlers are set in
        // startInvoke.
        mAppointmentListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is built on the same list instance that the load callbacks clear and fill.
        mPhoneAppointmentAdapter = new PhoneAppointmentAdapter(mAppointmentModelList, mContext);
        mAppointmentListView.setAdapter(mPhoneAppointmentAdapter);

        // Resets to page 1 and loads at once, so the list fills as soon as the view is built.
        mPage = 1;
        getMyAppointment(true);
    }

    private void startInvoke() {
        mAppointmentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getMyAppointment(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request; onFailure undoes the step, so a later
                // pull-up asks for the same page again.
                mPage++;
                getMyAppointment(false);
            }
        });


        mPhoneAppointmentAdapter.setOnProcessClickListener(new PhoneAppointmentAdapter.OnProcessClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter reports a plain list index here, with no offset.
                SCAppointmentModel model = mAppointmentModelList.get(position);
                if (model != null) {
                    showCancelDialog(model);
                }
            }
        });

        //点击item
        mAppointmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions from the list view are read as one past the list index, so row i
                    // maps to element i - 1. The row opens a details screen only when that element
                    // has a non-empty details URL, which is passed on as servicePackageUrl.
                    if (mAppointmentModelList != null && i <= mAppointmentModelList.size() && !Utils.isEmpty(mAppointmentModelList.get(i - 1).getBookingDetailsUrl())) {
                        String servicePackageUrl = mAppointmentModelList.get(i - 1).getBookingDetailsUrl();

                        Intent intent = new Intent(mContext, ServicePackageDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("servicePackageUrl", servicePackageUrl);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 9);
                    }
            }
        });

        //添加预约
        mAddAppointmentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppointmentService();
            }
        });
    }


    private void getMyAppointment(final boolean isRefresh) {
        // Fetches page mPage of mCount items from the server only. isRefresh decides whether the
        // kept list is cleared before the new page is appended.
        ValredorAPIImpl.getInstance(mContext).getAppointment(mPage, mCount, mAppointmentType, null, userId, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess success, SCError error) {
                SCLog.e(TAG, "getAppointment onSuccess " + result);
                // Stops the pull indicator first, whatever the result holds.
                mAppointmentListView.onRefreshComplete();

                if (result != null) {
                    // A result is used only when its runtime class is exactly ArrayList. Any other
                    // result leaves the list and the views untouched.
                    if (result.getClass().equals(new ArrayList<SCAppointmentModel>().getClass())) {
                        // A refresh clears the list before appending, so page 1 replaces
                        // everything; a load-more keeps the earlier pages.
                        if (isRefresh) {
                            mAppointmentModelList.clear();
                        }
                        getMyAppointmentList((List<SCAppointmentModel>) result);

                        Log.e(TAG, "size: " + mAppointmentModelList.size());
                        // The empty view is shown only when nothing is kept and the server page
                        // itself had no rows, so later pages can still be pulled in.
                        if (mAppointmentModelList == null || (mAppointmentModelList.isEmpty() && ((List<SCAppointmentModel>) result).isEmpty())) {
                            mAppointmentEmptyView.setVisibility(View.VISIBLE);
                            mAppointmentListView.setVisibility(View.GONE);
                        } else {
                            mAppointmentEmptyView.setVisibility(View.GONE);
                            mAppointmentListView.setVisibility(View.VISIBLE);

                            // The adapter is handed the same list it was built with, now updated.
                            mPhoneAppointmentAdapter.refreshListView(mAppointmentModelList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                mAppointmentListView.onRefreshComplete();
                // Example: a pull-up moves mPage from 2 to 3, and if that request fails it goes
                // back to 2. A failed refresh stays at page 1.
                if (!isRefresh && mPage > 1) {
                    mPage -= 1;
                }
                // A toast appears only when ErrorOperation yields a non-empty message.
                String errorMessage = ErrorOperation.getErrorMessage(error, mContext);
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Appends the matching rows of one server page to mAppointmentModelList and never clears it;
     * clearing is left to the caller. S1, S2 and S3 each keep rows with one exact basic product
     * code, and S4 keeps rows with either of two codes. An empty or any other type keeps every
     * row.
     */
    private void getMyAppointmentList(List<SCAppointmentModel> result) {
        if (result != null) {
            //根据服务类型来区分
            if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {
                for (SCAppointmentModel symptomModel : result) {
                    // equals is called on the model's code, so every row must carry a non-null
                    // code while a filter is active.
                    if (symptomModel.getBasicProductCode().equals("FW221YYGH")) {
                        mAppointmentModelList.add(symptomModel);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
                for (SCAppointmentModel symptomModel : result) {
                    if (symptomModel.getBasicProductCode().equals("FW221MYLSTD")) {
                        mAppointmentModelList.add(symptomModel);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
                for (SCAppointmentModel symptomModel : result) {
                    if (symptomModel.getBasicProductCode().equals("FW111YHSZ")) {
                        mAppointmentModelList.add(symptomModel);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
                for (SCAppointmentModel symptomModel : result) {
                    if (symptomModel.getBasicProductCode().equals("FW221MYDHWZJC") || symptomModel.getBasicProductCode().equals("FW122MYDHWZJS")) {
                        mAppointmentModelList.add(symptomModel);
                    }
                }
            } else {
                for (SCAppointmentModel symptomModel : result) {
                    mAppointmentModelList.add(symptomModel);
                }
            }
        }
    }

    //取消预约
    private void showCancelDialog(final SCAppointmentModel model) {
        // Asks for confirmation first. Only the positive button calls cancelAppointment; the
        // negative button just closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(R.string.dialog_appointment_cancel_title);
        alertDialog.setMessage(R.string.dialog_appointment_cancel_msg);
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                cancelAppointment(model);
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    //取消预约
    private void cancelAppointment(SCAppointmentModel model) {
        // The progress dialog is dismissed in both onSuccess and onFailure.
        showProgressDialog();
        ValredorAPIImpl.getInstance(mContext).cancelAppointment(userId, model.getBookingId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess success, SCError error) {
                dismissProgressDialog();
                // After a successful cancel the list reloads from page 1, so the cancelled entry's
                // state comes fresh from the server.
                mPage = 1;
                getMyAppointment(true);

            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                dismissProgressDialog();
                String errorMessage = ErrorOperation.getErrorMessage(error, mContext);
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void getAppointmentService() {
        ValredorAPIImpl.getInstance(mContext).getAppointmentService(mAppointmentType, userModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess success, SCError error) {
                if (result != null) {
                    // The result is treated as the list of services the user can book under
                    // mAppointmentType.
                    List<SCAppointmentServiceModel> modelList = (List<SCAppointmentServiceModel>) result;

                    if (modelList.size() > 0) {
                        // Passes the whole list under the key that NewPhoneAppointmentActivity
                        // reads. The list is cast to Serializable, so its runtime type must be
                        // serializable for the intent.
                        startActivityForResult(new Intent(mContext, NewPhoneAppointmentActivity.class)
                                .putExtra("EXTRA_APPOINTMENT_SERVICE_MODELS", (Serializable) modelList), 8100);
                    } else {
                        // An empty list means there is no bookable service, so only a tip is
                        // shown.
                        Toast.makeText(mContext, R.string.not_buy_phone_appointment_service_tip, Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
                String errorMessage = ErrorOperation.getErrorMessage(error, mContext);
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8100:
                // Request 8100 gets RESULT_OK only after NewPhoneAppointmentActivity's confirm
                // screen has succeeded. Page 1 is then reloaded to show the new booking.
                if (resultCode == getActivity().RESULT_OK) {
                    mPage = 1;
                    getMyAppointment(true);
                }
                break;
            default:
                break;
        }
    }
}
