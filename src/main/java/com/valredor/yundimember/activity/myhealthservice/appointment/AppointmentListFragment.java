/*
 * Shows one user's appointments with status 1 or 2 in a pull-to-refresh list, keeping only those
 * whose basic product code matches the service type passed in (S1 to S4). Pages are fetched from
 * the server, filtered into a shared list and handed to a single adapter, and the page counter
 * advances after each successful load. Tapping a row's process button opens a confirm dialog that
 * modifies or cancels the booking. On success a broadcast makes this same fragment reload from
 * page 1. Tapping a phone number offers to open the dialer with it.
 */
package com.valredor.yundimember.activity.myhealthservice.appointment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.AppointmentServiceListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有的服务，即预约服务
 */
public class AppointmentListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    
    private static final String TAG = AppointmentListFragment.class.getSimpleName();
    
    /**
     * User whose id is sent with every appointment request; it is set only through newInstance.
     */
    private SCUserModel mScUserModel = null;
    
    /**
     * Service type code that picks which product codes are kept. Any value other than S1 to S4,
     * including an empty one, keeps no rows. It is also handed to the adapter.
     */
    private String mServiceType;
    
    private PullToRefreshListView mAllServiceListView;
    
    /**
     * Shown in place of the list whenever the filtered list is empty.
     */
    private View mNoAllAppointmentView;
    
    private int mPage = 1;
    
    /**
     * Page size used for every request.
     */
    private int mCount = 10;
    
    /**
     * Next page to request. It is reset to 1 on pull-down and on the update broadcast, and
     * incremented after each successful ArrayList response.
     */
    private int mAllPage = 1;
    
    /**
     * Filtered rows accumulated across pages. The adapter is built on this same list instance, and
     * it is cleared in place on refresh.
     */
    private List<SCAppointmentModel> mSCAllAppointmentModelList = new ArrayList<SCAppointmentModel>();
    
    /**
     * Created on the first non-empty result and then reused through refreshListView.
     */
    private AppointmentServiceListAdapter mAdapter;
    
    /**
     * 私有构造方法
     * 
     * @param scUserModel
     * @param mType
     */
    private AppointmentListFragment(SCUserModel scUserModel, String mType) {
        this.mScUserModel = scUserModel;
        this.mServiceType = mType;
    }
    
    /**
     * 创建Fragment
     * 
     * @param scUserModel
     * @param mType
     * @return
     */
    public static AppointmentListFragment newInstance(SCUserModel scUserModel, String mType) {
        // The user and type live in fields rather than fragment arguments, so this factory is the
        // only path that sets them.
        AppointmentListFragment lInstance = new AppointmentListFragment(scUserModel, mType);
        
        return lInstance;
    }
    
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        MobclickAgent.openActivityDurationTrack(false);
        View view = inflater.inflate(R.layout.activity_myuser_service_appointment_fragment, container, false);
        
        // The views must be bound before loading starts, because the success callback writes to
        // the list view and the empty view found in initView.
        this.initView(view);
        startInvoke();
        
        return view;
    }
    
    private void startInvoke() {
        getAllAppointment(mAllPage, mCount, true);
        // Registered here and unregistered in onDestroy; the receiver reloads the list after a
        // booking has been processed.
        registerBroadcastReceivers(); // 注册广播
    }
    
    /**
     * 初始化视图
     */
    private void initView(View view) {
        mAllServiceListView = (PullToRefreshListView) view.findViewById(R.id.ptrf_lv_myservice);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which appends the next
        // page.
        mAllServiceListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAllServiceListView.setOnRefreshListener(this);
        // 无预约状态页面
        mNoAllAppointmentView = view.findViewById(R.id.activity_service_noallservice_view);
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mAllServiceListView) {
            // Example: after three loads mAllPage is 4. Pulling down sets it to 1, and the true
            // flag clears the rows before page 1 is added.
            mAllPage = 1;
            getAllAppointment(mAllPage, mCount, true);
        }
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mAllServiceListView) {
            // Appends: mAllPage already points past the last loaded page, so no increment is
            // needed here.
            getAllAppointment(mAllPage, mCount, false);
        }
    }
    
    /**
     * 获取预约信息（状态 1,2）
     * 
     * @param page 页码
     * @param counts 每页条数
     * @param isRefresh 是否清空已有列表
     */
    private void getAllAppointment(int page, int counts, final boolean isRefresh) {
        // Only onSuccess and onFailure do anything. Both end the refresh animation before anything
        // else.
        SCResultInterface aResultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T response, SCSuccess information, SCError error) {
                SCLog.e(TAG, "getAppointment onSuccess " + response);
                mAllServiceListView.onRefreshComplete();// refreshing-done
                // Only a response whose runtime class is exactly ArrayList is used. Anything else
                // is ignored, which leaves both the list and the page counter unchanged.
                if (response != null && response.getClass().equals(new ArrayList<SCAppointmentModel>().getClass())) {
                    // The old rows are cleared only once a response has arrived, so after a
                    // failure they stay visible.
                    if (isRefresh) {
                        mSCAllAppointmentModelList.clear();
                    }
                    getAllAppointmentList((List<SCAppointmentModel>)response);
                    // The counter advances for every page fetched, whether or not any of its rows
                    // passed the filter.
                    mAllPage++;
                    Log.e(TAG, "size: "+mSCAllAppointmentModelList.size());
                    // When nothing has matched the filter yet but the server did return rows, the
                    // empty view stays up while the next page is requested.
                    if (mSCAllAppointmentModelList != null && !mSCAllAppointmentModelList.isEmpty()) {
                        mNoAllAppointmentView.setVisibility(View.GONE);
                        mAllServiceListView.setVisibility(View.VISIBLE);
                        if (mAdapter == null) {
                            mAdapter =
                                new AppointmentServiceListAdapter(mSCAllAppointmentModelList, mServiceType, getActivity());
                            mAdapter.setOnProcessClickListener(mOnProcessClickListener);
                            mAdapter.setOnServicePhoneClickListener(mServicePhoneClickListener);
                            mAllServiceListView.setAdapter(mAdapter);
                        } else {
                            // The adapter already wraps this list instance; the updated list and
                            // type are passed to it again here.
                            mAdapter.refreshListView(mSCAllAppointmentModelList, mServiceType);
                        }
                    }else{
                        mNoAllAppointmentView.setVisibility(View.VISIBLE);
                        mAllServiceListView.setVisibility(View.GONE);
                        // Paging continues while no row has matched. Example: page 1 returns 10
                        // rows and none has a matching code, so mAllPage becomes 2 and page 2 is
                        // requested. This stops at the first page with a match, at the first empty
                        // page, or on a failure.
                        if (!((List<SCAppointmentModel>) response).isEmpty()) {
                            getAllAppointment(mAllPage, mCount, false);
                        }
                    }
                }
            }
            
            @Override
            public void onFinish(SCSuccess information, SCError error) {
            }
            
            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable errorMsq) {
                mAllServiceListView.onRefreshComplete();// refreshing-done
            }
            
            @Override
            public void onCancle(SCSuccess information, SCError error) {
            }
            
        };
        // Fetches from the server only, not the cache, the bookings in statuses 1 and 2 for this
        // user, using the given page and page size.
        SCSDKOpenAPI.getInstance(getActivity()).getAppointmentV2(null, mScUserModel.getUserId(), "1,2", null, page,
            counts, aResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Appends the rows whose basic product code belongs to the current service type. S1, S2 and S3
     * each accept one code and S4 accepts two. A null list or an unrecognised type adds nothing,
     * and row order is kept.
     */
    private void getAllAppointmentList(List<SCAppointmentModel> list) {
        if (list != null) {
            if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S1")) {
                for (SCAppointmentModel symptomModel : list) {
                    if (symptomModel.getBasicProductCode().equals("FW221YYGH")) {
                        mSCAllAppointmentModelList.add(symptomModel);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S2")) {
                for (SCAppointmentModel symptomModel : list) {
                    if (symptomModel.getBasicProductCode().equals("FW221MYLSTD")) {
                        mSCAllAppointmentModelList.add(symptomModel);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S3")) {
                for (SCAppointmentModel symptomModel : list) {
                    if (symptomModel.getBasicProductCode().equals("FW111YHSZ")) {
                        mSCAllAppointmentModelList.add(symptomModel);
                    }
                }
            } else if (!Utils.isEmpty(mServiceType) && mServiceType.equals("S4")) {
                for (SCAppointmentModel symptomModel : list) {
                    if (symptomModel.getBasicProductCode().equals("FW221MYDHWZJC")
                        || symptomModel.getBasicProductCode().equals("FW122MYDHWZJS")) {
                        mSCAllAppointmentModelList.add(symptomModel);
                    }
                }
            }
        }
    }
    
    /**
     * 预约服务点击响应事件
     */
    private AppointmentServiceListAdapter.OnProcessClickListener mOnProcessClickListener =
        new AppointmentServiceListAdapter.OnProcessClickListener() {
            @Override
            public void onClick(View v) {
                Button lTest = (Button) v;
                // The adapter stores the row's model as the button's tag. Without a tag, no dialog
                // is shown.
                SCAppointmentModel scAppointmentModel = (SCAppointmentModel) lTest.getTag();
                if (scAppointmentModel != null) {
                    showProcessDialog(scAppointmentModel);
                }
            };
        };
        
    /**
     * The dialog text depends on service unit and status. Unit 1 with status 2 asks to complete,
     * unit 1 with status 1 asks to cancel, and unit 2 always asks to cancel with its own message.
     * Any other combination shows only the two buttons.
     */
    private void showProcessDialog(final SCAppointmentModel model) {
        AlertDialog.Builder lAlertDialog = new AlertDialog.Builder(getActivity());
        if (model.getServiceUnit().toString().equals("1")) {
            if (model.getBookingStatus() == 2) {
                lAlertDialog.setTitle(R.string.appointment_complete_title);
                lAlertDialog.setMessage(R.string.appointment_complete_message);
            } else if (model.getBookingStatus() == 1) {
                lAlertDialog.setTitle(R.string.appointment_cancel_title);
                lAlertDialog.setMessage(R.string.appointment_cancel_message);
            }
        } else if (model.getServiceUnit().toString().equals("2")) {
            lAlertDialog.setTitle(R.string.appointment_cancel_title);
            lAlertDialog.setMessage(R.string.appointment_cancel_new_message);
        }
        
        lAlertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                // The unit is checked again to route unit 1 to modifyAppointment and unit 2 to the
                // cancel call. For any other unit, confirm only closes the dialog.
                if (model.getServiceUnit().toString().equals("1")) {
                    processAppointment(model);
                } else if (model.getServiceUnit().toString().equals("2")) {
                    newProcessAppointment(model);
                }
            }
        });
        
        lAlertDialog.setNegativeButton(getResources().getString(R.string.cancle),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
        lAlertDialog.create().show();
    }
    
    /**
     * Builds a new model from the booking's identifiers, time, remark, creation time and address,
     * and maps the status: 2 becomes 3 and 1 becomes 4. For any other status the new model's
     * status is left unset.
     */
    private void processAppointment(SCAppointmentModel model) {
        Log.e(TAG, "processAppointment");
        SCAppointmentModel appointModel = new SCAppointmentModel();
        appointModel.setBookingId(model.getBookingId());
        appointModel.setUserId(model.getUserId());
        appointModel.setPersonid(model.getPersonid());
        appointModel.setOrderId(model.getOrderId());
        appointModel.setOrderServiceId(model.getOrderServiceId());
        appointModel.setBookingTime(model.getBookingTime());
        
        if (model.getBookingStatus() == 2) {
            appointModel.setBookingStatus(3);
        } else if (model.getBookingStatus() == 1) {
            appointModel.setBookingStatus(4);
        }
        appointModel.setRemark(model.getRemark());
        appointModel.setCreateTime(model.getCreateTime());
        
        appointModel.setAddress(model.getAddress());
        this.showProgressDialog();
        // The progress dialog shown just before this call is dismissed by
        // ProcessAppointmentResultInterface.
        SCSDKOpenAPI.getInstance(getActivity()).modifyAppointment(appointModel,
            new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Cancels a unit 2 booking through a separate API. It sends only the booking, user and
     * order-service ids, with status 4.
     */
    private void newProcessAppointment(SCAppointmentModel model) {
        SCAppointmentModel appointModel = new SCAppointmentModel();
        appointModel.setBookingId(model.getBookingId());
        appointModel.setUserId(model.getUserId());
        appointModel.setOrderServiceId(model.getOrderServiceId());
        appointModel.setBookingStatus(4);
        this.showProgressDialog();
        ValredorAPIImpl.getInstance(getActivity()).getAppointmentCanel(appointModel,
            new ProcessAppointmentResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Shared result handler for both processing calls. A success counts only when its code is
     * 3000: the progress dialog is then closed, a toast is shown, and the update broadcast is
     * sent.
     */
    private class ProcessAppointmentResultInterface implements SCResultInterface {
        private List<SCAppointmentModel> mSCAppointmenModelList;
        
        @Override
        public <T> void onSuccess(T response, SCSuccess information, SCError error) {
            if (3000 == information.getSuccessCode()) {
                dismissProgressDialog();
                if (response != null) {
                    mSCAppointmenModelList = (List<SCAppointmentModel>)response;
                    // The toast follows the first returned model's status: 2 gives the completed
                    // text, 1 or 4 the closed text, and any other value no toast.
                    int state = mSCAppointmenModelList.get(0).getBookingStatus();
                    if (state == 2) {
                        Utils.toastPrint(getActivity(), "完成服务", Toast.LENGTH_SHORT);
                    } else if (state == 1) {
                        Utils.toastPrint(getActivity(), "关闭成功", Toast.LENGTH_SHORT);
                    } else if (state == 4) {
                        Utils.toastPrint(getActivity(), "关闭成功", Toast.LENGTH_SHORT);
                    }
                    
                }
                // 获取服务信息
                Log.e(TAG, "refresh appointment");
                // This is the action registered in registerBroadcastReceivers, so this fragment
                // reloads from page 1 with its list cleared.
                Intent intent = new Intent("com.valredor.broadcast.updateservice");
                getActivity().sendBroadcast(intent);
            }
        }
        
        @Override
        public void onFinish(SCSuccess information, SCError error) {
        }
        
        @Override
        public void onFailure(SCSuccess information, SCError error, Throwable errorMsq) {
            // On failure the progress dialog closes and the failure message shows, and the list is
            // not reloaded.
            dismissProgressDialog();
            Utils.toastPrint(getActivity(), R.string.process_failure);
        }
        
        @Override
        public void onCancle(SCSuccess information, SCError error) {
        }
    }
    
    /**
     * 点击电话号码事件响应
     */
    private AppointmentServiceListAdapter.OnServicePhoneClickListener mServicePhoneClickListener =
        new AppointmentServiceListAdapter.OnServicePhoneClickListener() {
            @Override
            public void onClick(View v) {
                TextView lTest = (TextView) v;
                // The number to dial is the tapped view's displayed text, which is shown first in
                // a confirm dialog.
                final String titlePhone = lTest.getText().toString();
                
                AlertDialog.Builder lAlertDialog = new AlertDialog.Builder(getActivity());
                lAlertDialog.setTitle(R.string.dial_phone);
                lAlertDialog.setMessage(titlePhone);
                lAlertDialog.setPositiveButton(getResources().getString(R.string.dial),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + titlePhone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    });
                
                lAlertDialog.setNegativeButton(getResources().getString(R.string.cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    });
                lAlertDialog.create().show();
            }
        };
    
    /**
     * 接受广播消息
     */
    private void registerBroadcastReceivers() {
        IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateservice");
        getActivity().registerReceiver(mUpdateServiceBroadcastReceiver, serviceUpdateFilter);
    }
    
    /**
     * 注销之前注册的广播
     */
    private void unRegisterBroadcastReceivers() {
        if (mUpdateServiceBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mUpdateServiceBroadcastReceiver);
        }
    }
    
    /**
     * 更新服务
     */
    BroadcastReceiver mUpdateServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets to page 1 and clears the list before loading, so a booking moved out of
            // statuses 1 and 2 drops off the list. Any exception is caught and printed.
            try {
                Log.e(TAG, "mUpdateServiceBroadcastReceiver receive");
                mAllPage=1;
                getAllAppointment(mAllPage, mCount, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        unRegisterBroadcastReceivers();
    }
    
    @Override
    protected void lazyLoad() {
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported here because automatic activity duration tracking is turned off
        // in onCreate.
        MobclickAgent.onPageStart("我的预约");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的预约");
    }
    
}
