/*
 * Shows the signed-in user's appointments in a pull-to-refresh list that is loaded page by page,
 * 10 rows per request, and can be narrowed by a service type set from outside. Pulling down resets
 * mPage to 1 and replaces the rows; pulling up asks for the next page and appends to it. A row tap
 * opens its details page, and the adapter's process button asks the user to confirm and then
 * cancels that booking. The add icon fetches staff data, builds an appointment URL and opens it in
 * a web flow. Each reload path sets mPage to 1 before calling getMyAppointment(true), and all of
 * them work on the shared mMyAppointmentModelList.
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
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealthservice.ServiceAppointmentProcessAcvitity;
import com.valredor.yundimember.activity.myhealthservice.ServicePackageDetailsActivity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.ConsultingAppointmentAdapter;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description     : 预约fragment
 */
public class ConsultingAppointmentFragment extends BaseFragment {
    private static final String TAG = ConsultingAppointmentFragment.class.getSimpleName();
    private Context mContext;

    private PullToRefreshListView mMyAppointmentListView;
    private View mMyAppointmentEmptyView;
    private ImageView mAddAppointmentIv;
    private ConsultingAppointmentAdapter mConsultingAppointmentAdapter;

    /**
     * Holds the rows kept after service-type filtering; it is handed to the adapter and cleared on
     * every refresh.
     */
    private List<SCAppointmentModel> mMyAppointmentModelList = new ArrayList<SCAppointmentModel>();
    private String userId = "";
    /**
     * One-based page index sent with each query; pull-up raises it and a failed pull-up lowers it
     * again.
     */
    private int mPage = 1;
    /**
     * Number of rows asked for per page; after filtering, a page may add fewer rows than this.
     */
    private int mCount = 10;
    /**
     * Sent unchanged as the type argument of every appointment query.
     */
    private String mAppointmentType = "0";
    /**
     * Read once in initWidget; getServiceStaff reads it later, so it needs initWidget to have run
     * first.
     */
    private SCUserModel userModel;
    /**
     * Empty means no filtering, so every returned row is kept.
     */
    private String mServiceType = "";

    /**
     * Takes effect only on responses that arrive after the call, because initWidget already sends
     * the first query from onCreate.
     */
    public void setServiceType(String serviceType){
        mServiceType = serviceType;
    }

    /**
     * Views are looked up first because initWidget uses them, and startInvoke must come after
     * initWidget because it registers a listener on the adapter that initWidget creates.
     */
    @Override
    protected View onCreate(BaseActivity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_appointment, container, false);
        mContext = getActivity();
        mMyAppointmentListView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_fragment_consulting_appointment);
        mMyAppointmentEmptyView = view.findViewById(R.id.rl_fragment_consulting_appointment_empty);
        mAddAppointmentIv = (ImageView) view.findViewById(R.id.iv_fragment_consulting_appointment_add);
        initWidget();
        startInvoke();
        return view;
    }

    /**
     * Nothing is deferred here; onCreate already starts the first load through initWidget.
     */
    @Override
    protected void lazyLoad() {
    }

    private void initWidget() {
        userModel = Utils.getUserInfo(mContext);
        // Stores an empty string instead of a missing id so the query always gets a non-null user
        // id.
        userId = TextUtils.isEmpty(userModel.getUserId()) ? "" : userModel.getUserId();
        // BOTH turns on pull-down and pull-up, which lead to the refresh and load-more branches
        // below.
        mMyAppointmentListView.setMode(PullToRefreshBase.Mode.BOTH);
        mConsultingAppointmentAdapter = new ConsultingAppointmentAdapter(mMyAppointmentModelList, mContext);
        mMyAppointmentListView.setAdapter(mConsultingAppointmentAdapter);

        // The first load is a refresh of page 1, so the list starts out empty.
        mPage = 1;
        getMyAppointment(true);
    }

    private void startInvoke() {
        mMyAppointmentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts again at page 1 and asks for the old rows to be cleared.
                mPage = 1;
                getMyAppointment(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page and keeps the rows already loaded; if the
                // request fails, onFailure undoes this increment.
                mPage += 1;
                getMyAppointment(false);
            }
        });

        mConsultingAppointmentAdapter.setOnProcessClickListener(new ConsultingAppointmentAdapter.OnProcessClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter's position is used as the list index directly, with no offset as in
                // the row click handler below.
                final SCAppointmentModel model = mMyAppointmentModelList.get(position);
                if (model != null) {
                    showCancelDialog(model);
                }
            }
        });

        mMyAppointmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of list indexes, so position - 1 is read; with 3
                // rows, positions 1 to 3 map to indexes 0 to 2.
                if (mMyAppointmentModelList != null && position <= mMyAppointmentModelList.size()) {
                    // A row with no details URL does nothing when tapped.
                    if (Utils.isEmpty(mMyAppointmentModelList.get(position - 1).getBookingDetailsUrl())) {
                        return;
                    }
                    String servicePackageUrl = mMyAppointmentModelList.get(position - 1).getBookingDetailsUrl();
                    Intent intent = new Intent(mContext, ServicePackageDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("servicePackageUrl", servicePackageUrl);
                    intent.putExtras(bundle);
                    // onActivityResult reloads only for request 10, so coming back from this
                    // details page keeps the list as it is.
                    startActivityForResult(intent, 9);
                }
            }
        });

        mAddAppointmentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The staff lookup opens the booking page itself once it succeeds.
                getServiceStaff();
            }
        });
    }


    private void getMyAppointment(final boolean isRefresh) {
        ValredorAPIImpl.getInstance(mContext).getAppointment(mPage, mCount, mAppointmentType, null, userId, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess scInformation, SCError scError) {
                SCLog.e(TAG, "getAppointment onSuccess " + object);
                // The refresh indicator is stopped before the result is checked, so it stops even
                // when the result is ignored.
                mMyAppointmentListView.onRefreshComplete();
                // Only an ArrayList result is used; any other type leaves the list and both views
                // as they were.
                if (object != null && object.getClass().equals(new ArrayList<SCAppointmentModel>().getClass())) {
                    // A refresh drops the old rows before the page is added; a load-more keeps
                    // them.
                    if (isRefresh) {
                        mMyAppointmentModelList.clear();
                    }
                    getMyAppointmentList((List<SCAppointmentModel>) object);
                    Log.e(TAG, "size: " + mMyAppointmentModelList.size());
                    // The empty view is shown only when nothing is kept and the server page
                    // itself had no rows, so later pages can still be pulled in.
                    if (mMyAppointmentModelList == null || (mMyAppointmentModelList.isEmpty() && ((List<SCAppointmentModel>) object).isEmpty())) {
                        mMyAppointmentEmptyView.setVisibility(View.VISIBLE);
                        mMyAppointmentListView.setVisibility(View.GONE);
                        return;
                    }
                    mMyAppointmentEmptyView.setVisibility(View.GONE);
                    mMyAppointmentListView.setVisibility(View.VISIBLE);
                    // The adapter is given the merged list only after the empty check passes.
                    mConsultingAppointmentAdapter.refreshListView(mMyAppointmentModelList);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
                mMyAppointmentListView.onRefreshComplete();
                // Puts back the load-more increment so the next pull-up asks for the same page
                // again; for example, page 3 failing sets mPage back to 2 and the next pull-up
                // asks for 3 again. Refreshes are already at page 1 and are left alone.
                if (!isRefresh && mPage > 1) {
                    mPage -= 1;
                }
                // A toast is shown only when an error text can be found for this error.
                String errorMsg = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Appends rows from one server page into mMyAppointmentModelList. For S1, S2 and S3 it keeps
     * only rows whose basic product code equals the one code listed for that type; S4 accepts
     * either of two codes; any other value, empty included, keeps every row. Since filtering runs
     * after paging, a full server page can add nothing.
     */
    private void getMyAppointmentList(List<SCAppointmentModel> myAppointmentModelList) {
        if (myAppointmentModelList == null) {
            return;
        }
        if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {
            for (SCAppointmentModel symptomModel : myAppointmentModelList) {
                if (symptomModel.getBasicProductCode().equals("FW221YYGH")) {
                    mMyAppointmentModelList.add(symptomModel);
                }
            }
        }else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
            for (SCAppointmentModel symptomModel : myAppointmentModelList) {
                if (symptomModel.getBasicProductCode().equals("FW221MYLSTD")) {
                    mMyAppointmentModelList.add(symptomModel);
                }
            }
        }else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
            for (SCAppointmentModel symptomModel : myAppointmentModelList) {
                if (symptomModel.getBasicProductCode().equals("FW111YHSZ")) {
                    mMyAppointmentModelList.add(symptomModel);
                }
            }
        }else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
            for (SCAppointmentModel symptomModel : myAppointmentModelList) {
                if (symptomModel.getBasicProductCode().equals("FW221MYDHWZJC") || symptomModel.getBasicProductCode().equals("FW122MYDHWZJS")) {
                    mMyAppointmentModelList.add(symptomModel);
                }
            }
        }else{
            // No recognised service type was set, so the whole page is kept.
            for (SCAppointmentModel symptomModel : myAppointmentModelList) {
                mMyAppointmentModelList.add(symptomModel);
            }
        }
    }

    /**
     * Only the positive button goes on to cancel the booking; the negative button just closes the
     * dialog.
     */
    private void showCancelDialog(final SCAppointmentModel model) {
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

    /**
     * Shows a progress dialog and sends a cancel request with the user id and this booking's id.
     * On success the list reloads from page 1; on failure only a toast is shown and the rows stay
     * as they were.
     */
    private void cancelAppointment(SCAppointmentModel model) {
        showProgressDialog();
        ValredorAPIImpl.getInstance(mContext).cancelAppointment(userId, model.getBookingId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                mPage = 1;
                getMyAppointment(true);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
                dismissProgressDialog();
                String errorMsg = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * The service unit picks the dialog text, and the same test on confirm picks the request: unit
     * "1" goes to processAppointment and unit "2" goes to newProcessAppointment. Any other unit
     * shows a dialog with no title or text, and confirming it only closes it.
     */
    private void showProcessDialog(final SCAppointmentModel model) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        if (model.getServiceUnit().toString().equals("1")) {
            // With unit "1", a status other than 1 or 2 sets no text, yet confirming still calls
            // processAppointment.
            if (model.getBookingStatus() == 2) {
                alertDialog.setTitle(R.string.appointment_complete_title);
                alertDialog.setMessage(R.string.appointment_complete_message);
            } else if (model.getBookingStatus() == 1) {
                alertDialog.setTitle(R.string.appointment_cancel_title);
                alertDialog.setMessage(R.string.appointment_cancel_message);
            }
        } else if (model.getServiceUnit().toString().equals("2")) {
            alertDialog.setTitle(R.string.appointment_cancel_title);
            alertDialog.setMessage(R.string.appointment_cancel_new_message);
        }
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                if (model.getServiceUnit().toString().equals("1")) {
                    processAppointment(model);
                } else if (model.getServiceUnit().toString().equals("2")) {
                    newProcessAppointment(model);
                }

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

    /**
     * Builds a new model that copies the booking's ids, time, remark, creation time and address,
     * then sets a target status: status 2 becomes 3, and status 1 becomes 4 with close type 1. Any
     * other status puts no status on the copy.
     */
    private void processAppointment(SCAppointmentModel model) {
        Log.e(TAG, "processAppointment");
        SCAppointmentModel appointmentModel = new SCAppointmentModel();
        appointmentModel.setBookingId(model.getBookingId());
        appointmentModel.setUserId(model.getUserId());
        appointmentModel.setPersonid(model.getPersonid());
        appointmentModel.setOrderId(model.getOrderId());
        appointmentModel.setOrderServiceId(model.getOrderServiceId());
        appointmentModel.setBookingTime(model.getBookingTime());
        if (model.getBookingStatus() == 2) {
            appointmentModel.setBookingStatus(3);
        } else if (model.getBookingStatus() == 1) {
            appointmentModel.setBookingStatus(4);
            appointmentModel.setCloseType(1);
        }
        appointmentModel.setRemark(model.getRemark());
        appointmentModel.setCreateTime(model.getCreateTime());
        appointmentModel.setAddress(model.getAddress());
        showProgressDialog();
        // The reply goes to ProcessAppointmentResultInterface, which hides the progress dialog and
        // reloads the list.
        SCSDKOpenAPI.getInstance(mContext).modifyAppointment(appointmentModel, new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Sends only the booking id, user id, order service id and status 4, and takes the reply
     * through the same handler as processAppointment.
     */
    private void newProcessAppointment(SCAppointmentModel model) {
        SCAppointmentModel appointmentModel = new SCAppointmentModel();
        appointmentModel.setBookingId(model.getBookingId());
        appointmentModel.setUserId(model.getUserId());
        appointmentModel.setOrderServiceId(model.getOrderServiceId());
        appointmentModel.setBookingStatus(4);

        showProgressDialog();
        ValredorAPIImpl.getInstance(mContext).getAppointmentCanel(appointmentModel, new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Handles replies from both process requests. onSuccess acts only when the success code is
     * 3000: it hides the progress dialog, shows a toast based on the returned status and reloads
     * page 1. Any other code leaves everything as it is.
     */
    private class ProcessAppointmentResultInterface implements SCResultInterface {
        @Override
        public <T> void onSuccess(T object, SCSuccess scInformation, SCError scError) {
            if (3000 == scInformation.getSuccessCode()) {
                dismissProgressDialog();
                if (object != null) {
                    List<SCAppointmentModel> mSCAppointmenModelList = (List<SCAppointmentModel>) object;
                    // Only the first returned row's status is read; status 2 shows one message, 1
                    // and 4 show another, and other values show no toast but still reload.
                    int bookingStatus = mSCAppointmenModelList.get(0).getBookingStatus();
                    if (bookingStatus == 2) {
                        Utils.toastPrint(mContext, "完成服务", Toast.LENGTH_SHORT);
                    } else if (bookingStatus == 1) {
                        Utils.toastPrint(mContext, "关闭成功", Toast.LENGTH_SHORT);
                    } else if (bookingStatus == 4) {
                        Utils.toastPrint(mContext, "关闭成功", Toast.LENGTH_SHORT);
                    }
                }
                mPage = 1;
                getMyAppointment(true);
            }
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
            dismissProgressDialog();
            // Shows a fixed failure text instead of the server's error message.
            Utils.toastPrint(mContext, R.string.process_failure);
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {
        }
    }

    /**
     * Asks for the user's service staff by user id and chain code. On a non-null reply it builds
     * an appointment URL from the staff id, name, job title and company name, with two empty
     * arguments, and opens it with request code 10. A null reply does nothing.
     */
    private void getServiceStaff() {
        ValredorAPIImpl.getInstance(mContext).getServiceStaff(userModel.getUserId(), userModel.getChainComCode(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess scInformation, SCError scError) {
                String url = null;
                if (object != null) {
                    SCStaffServiceModel staffServiceModel = (SCStaffServiceModel) object;
                    url = SCSDKOpenAPI.getInstance(mContext).getAppointmentUrl(staffServiceModel.getServicePeopleId(), "",
                            "", userModel.getUserId(), staffServiceModel.getServicePeopleName(), staffServiceModel.getJobTitle(), staffServiceModel.getComCName());
                    Bundle bundle = new Bundle();
                    bundle.putString("website_url", url);
                    Intent intent = new Intent(mContext, ServiceAppointmentProcessAcvitity.class);
                    intent.putExtras(bundle);
                    // Request code 10 is the one onActivityResult handles by reloading the list.
                    startActivityForResult(intent, 10);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
                String errorMsg = ErrorOperation.getErrorMessage(scError, mContext);
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so coming back from the booking flow reloads page 1
        // whether or not a booking was made.
        switch (requestCode) {
            case 10:
                mPage = 1;
                getMyAppointment(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
