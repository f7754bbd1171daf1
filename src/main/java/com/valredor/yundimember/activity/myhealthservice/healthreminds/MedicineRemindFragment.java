/*
 * Lists the current user's medicine reminders and keeps local alarms in step with their on/off
 * status. Each fetch, on creation and on every resume, replaces the contents of the list shared
 * with the adapter. It then schedules or cancels an alarm for every reminder. A local record of
 * scheduled ids stops the same reminder from being scheduled twice. Long-pressing a row offers a
 * delete that removes the reminder on the server, cancels its alarm and drops the row. Tapping a
 * row's switch asks the server to change the status, then updates the switch image and the alarm
 * from the returned model.
 */
package com.valredor.yundimember.activity.myhealthservice.healthreminds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.MedicineRemindListViewAdapter;
import com.valredor.yundimember.alarm.AlarmManageUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicineRemindFragment extends BaseFragment {
    protected static final String TAG = "MedicineRemindFragment"; 
    private PullToRefreshListView mMedicineRemindPullToRefreshListView;
    
    /**
     * Page number and page size passed to each fetch; mPage is only ever set to 1 here.
     */
    private int mPage = 1;
    private final int mCount = 5;
    private View mNoRemindersView;
    
    private int mMaxReminderSize = 5;
    /**
     * Static, so it is shared by every instance; each newInstance call overwrites it for all of
     * them.
     */
    private static SCUserModel mScUserModel = null;
    private MedicineRemindListViewAdapter medicineRemindListViewAdapter;
    /**
     * The same list object is handed to the adapter, so refreshList and the delete callback change
     * it in place rather than replacing it.
     */
    private List<SCMedicineReminderModel> scMedicineReminderModelList = new ArrayList<SCMedicineReminderModel>();
    
    /**
     * Raw position of the long-pressed row, including the header, so the reminder is at index
     * mLongClickItemNumber - 1.
     */
    private int mLongClickItemNumber;
    
    /**
     * Reminder chosen for deletion; the delete callback reads its id and date to cancel the alarm.
     */
    private SCMedicineReminderModel msMedicineReminderModel;
    
    /**
     * Only the user model is used; content and index are ignored.
     */
    public static MedicineRemindFragment newInstance(String content, int index, SCUserModel scUserModel) {
        MedicineRemindFragment fragment = new MedicineRemindFragment();
        mScUserModel = scUserModel;
        return fragment;
    }
    
    protected void initView(View contentView) {
        mMedicineRemindPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.medicine_reminders_listview);
        mNoRemindersView = contentView.findViewById(R.id.activity_no_medicine_reminders_view);
    }
    
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_myuser_manage_medicine_reminders_fragment, container, false);
        // Falls back to the stored care-user info when no model was passed in, since refreshData
        // needs a user id.
        if (mScUserModel == null) {
            mScUserModel = Utils.getUserCareUserInfo(getActivity());
        }
        // Order matters: views are looked up, then the adapter and listeners are attached, and
        // only then is the first fetch started.
        initView(contentView);
        startInvoke(contentView);
        refreshData();
        return contentView;
    }
    
    /**
     * Builds the long-press dialog once and reuses it for every row. It also sets up the list
     * adapter and the listeners.
     */
    protected void startInvoke(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] mItems = getResources().getStringArray(R.array.longclick_items);
        builder.setItems(mItems, onLongItemClickShowDialogSelect());
        AlertDialog alertDialog = builder.create();

        // Pull-to-refresh gestures are turned off, so the refresh listener set below is not
        // reached by pulling.
        mMedicineRemindPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mMedicineRemindPullToRefreshListView.setOnRefreshListener(onRefreshListener2());
        medicineRemindListViewAdapter = new MedicineRemindListViewAdapter(scMedicineReminderModelList, getActivity(), clickListener);
        mMedicineRemindPullToRefreshListView.setFocusable(true);
        mMedicineRemindPullToRefreshListView.setAdapter(medicineRemindListViewAdapter);
        mMedicineRemindPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(onItemLongClick(alertDialog));
    }
    
    /**
     * Replaces the shared list's contents with a fetched page, rather than appending to it, and
     * then syncs alarms for every entry.
     */
    private List<SCMedicineReminderModel> refreshList(List<SCMedicineReminderModel> list) {
        if (scMedicineReminderModelList != null && scMedicineReminderModelList.size() > 0) {
            scMedicineReminderModelList.clear();
        }
        for (SCMedicineReminderModel scMedicineReminderModel : list) {
            scMedicineReminderModelList.add(scMedicineReminderModel);
        }
        setAlarm(scMedicineReminderModelList);
        return list;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2006 answered with result 1006 resets paging and clears the rows before
        // fetching again.
        if (requestCode == 2006 && resultCode == 1006) {
            mPage = 1;
            scMedicineReminderModelList.clear();
            medicineRemindListViewAdapter.refreshListView(scMedicineReminderModelList);
            refreshData();
        }
    }
    
    /**
     * Asks the server for this user's medicine reminders with flag "1", for page mPage of mCount
     * items.
     */
    private void refreshData() {
        SCMedicineReminderModel scMedicineReminderModel = new SCMedicineReminderModel();
        scMedicineReminderModel.setUserId(mScUserModel.getUserId());
        scMedicineReminderModel.setRemindFlag("1");
        SCSDKOpenAPI.getInstance(getActivity()).getMedicineRemindData(scMedicineReminderModel, resultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
    }

    private SCResultInterface resultInterface() {
        return new SCResultInterface() {
            @Override
            public void onSuccess(Object paramObject, SCSuccess paramSCInformation, SCError paramSCError) {
                try {
                    mMedicineRemindPullToRefreshListView.onRefreshComplete();
                    if (3000 == paramSCInformation.getSuccessCode()) {
                        List<SCMedicineReminderModel> medicineRemindList = new ArrayList<SCMedicineReminderModel>();
                        // The payload is used only if its class is exactly ArrayList. Any other
                        // list type, or null, leaves the current rows and empty view unchanged.
                        if (paramObject != null && paramObject.getClass().equals(medicineRemindList.getClass())) {
                            refreshList((List<SCMedicineReminderModel>)paramObject);
                            // Shows the empty-state view when the fetched page has no reminders
                            // and hides it otherwise.
                            if (scMedicineReminderModelList.size() != 0 && scMedicineReminderModelList != null) {
                                medicineRemindListViewAdapter.refreshListView(scMedicineReminderModelList);
                                mNoRemindersView.setVisibility(View.GONE);
                            } else {
                                medicineRemindListViewAdapter.refreshListView(scMedicineReminderModelList);
                                mNoRemindersView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFinish(SCSuccess paramSCInformation, SCError paramSCError) {
            }
            
            @Override
            public void onFailure(SCSuccess paramSCInformation, SCError paramSCError, Throwable paramThrowable) {
                // A failed fetch ends the refresh indicator and only logs the error; the rows
                // shown are kept.
                mMedicineRemindPullToRefreshListView.onRefreshComplete();
                SCLog.sysout(paramSCError);
            }
            
            @Override
            public void onCancle(SCSuccess paramSCInformation, SCError paramSCError) {
            }
        };
    }
    
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            }
        };
    }
    
    private AdapterView.OnItemClickListener listOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                Toast.makeText(getActivity(), "ss", Toast.LENGTH_LONG).show();
            }
        };
    }
    
    private DialogInterface.OnClickListener onLongItemClickShowDialogSelect() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first dialog item (index 0) does something, and it deletes the pressed
                // reminder.
                switch (which) {
                    case 0:
                        deleteMedicineRemind();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Remembers which row was pressed before showing the shared dialog, because its item handler
     * has no access to the position.
     */
    private AdapterView.OnItemLongClickListener onItemLongClick(final AlertDialog alertDialog) {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                mLongClickItemNumber = position;
                alertDialog.show();
                return true;
            }
        };
    }

    private void deleteMedicineRemind() {
        // list positions are offset by one for the pull-to-refresh header
        if (mLongClickItemNumber > 0) {
            msMedicineReminderModel = scMedicineReminderModelList.get(mLongClickItemNumber - 1);
             SCSDKOpenAPI.getInstance(getActivity()).deleteMedicineRemind(msMedicineReminderModel, scResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface scResultInterface() {
        return new SCResultInterface() {
            @Override
            public void onSuccess(Object paramObject, SCSuccess paramSCInformation, SCError paramSCError) {
                // Skips all UI work if the fragment is no longer attached when the server answers.
                if (null == getActivity()) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                // The alarm and the local record are removed before the row is dropped, while
                // msMedicineReminderModel still holds the deleted reminder.
                String remindeId = msMedicineReminderModel.getRemindId();
                String remindeDateString = msMedicineReminderModel.getRemindDate();
                removeRemindeAlarm(remindeId, remindeDateString);
                // Removes the row at the same header-adjusted index that was used for the request,
                // e.g. position 3 removes index 2.
                scMedicineReminderModelList.remove(mLongClickItemNumber - 1);
                medicineRemindListViewAdapter.refreshListView(scMedicineReminderModelList);
                if (scMedicineReminderModelList.size() != 0 && scMedicineReminderModelList != null) {
                    mNoRemindersView.setVisibility(View.GONE);
                } else {
                    mNoRemindersView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish(SCSuccess paramSCInformation, SCError paramSCError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess paramSCInformation, SCError paramSCError, Throwable paramThrowable) {
                Toast.makeText(getActivity(), getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onCancle(SCSuccess paramSCInformation, SCError paramSCError) {
                
            }
        };
    }
    
    /**
     * Called by the adapter when a row's switch is tapped; it sends that row's model to the server
     * to change its status.
     */
    MedicineRemindListViewAdapter.MedicalRemindListClickListener clickListener = new MedicineRemindListViewAdapter.MedicalRemindListClickListener() {
        @Override
        public void onClickListener(View view, SCMedicineReminderModel medicineReminderModel) {
            SCSDKOpenAPI.getInstance(getActivity()).modifyMedicineRemind(medicineReminderModel, modifyStatus(view),SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    };
    
    @Override
    protected void lazyLoad() {
    }
    
    /**
     * Keeps the tapped view so the result callback can change its image. The server's reply
     * decides the new state; the view is not updated locally beforehand.
     */
    private SCResultInterface modifyStatus(View view) {
        final View tempView= view;
        return new SCResultInterface() {
            @Override
            public void onSuccess(Object paramObject, SCSuccess paramSCInformation, SCError paramSCError) {
                List<SCMedicineReminderModel> medicineReminderModels;
                SCMedicineReminderModel medicineReminderModel;
                if (paramObject != null) {
                    medicineReminderModels = (List<SCMedicineReminderModel>) paramObject;
                    if (medicineReminderModels != null && medicineReminderModels.size() > 0) {
                        medicineReminderModel = medicineReminderModels.get(0);
                        // A returned status of "0" shows the off image, and any other value shows
                        // the on image. The alarm is then synced to the same status.
                        if ("0".equalsIgnoreCase(medicineReminderModel.getRemindStatus())) {
                            tempView.setBackgroundResource(R.drawable.slip_off);
                        } else {
                            tempView.setBackgroundResource(R.drawable.slip_on);
                        }
                        manageAlarmStatus(medicineReminderModel);
                    }
                }
                // The success toast is shown even when the reply held no model to apply.
                Toast.makeText(getActivity(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess paramSCInformation, SCError paramSCError) {
            }

            @Override
            public void onFailure(SCSuccess paramSCInformation, SCError paramSCError, Throwable paramThrowable) {
                Toast.makeText(getActivity(), getResources().getString(R.string.modify_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess paramSCInformation, SCError paramSCError) {
            }
        };
    }
    
    private void setAlarm(List<SCMedicineReminderModel> list) {
        for (SCMedicineReminderModel scMedicineReminderModel : list) {
            manageAlarmStatus(scMedicineReminderModel);
        }
    }

    /**
     * A status of "1" schedules the alarm; any other status cancels it. Both branches check the
     * local record, so calling this again for an unchanged reminder does nothing.
     */
    private void manageAlarmStatus(SCMedicineReminderModel scMedicineReminderModel) {
        if (scMedicineReminderModel != null) {
            String remindeDateString = scMedicineReminderModel.getRemindDate();
            String remindeTime = scMedicineReminderModel.getRemindTime();
            String remindeStatusString = scMedicineReminderModel.getRemindStatus();
            String remindeId = scMedicineReminderModel.getRemindId();
                if (remindeStatusString.equals("1")) {
                    // 启用提醒 设置alarm
                    addRemindeAlarm(remindeTime, remindeId, remindeDateString);
                } else {
                    // 取消提醒 移除alarm
                    removeRemindeAlarm(remindeId, remindeDateString);
                }
        }
    }

    /**
     * Cancels only reminders recorded as scheduled, and clears the record first so a later enable
     * can schedule them again.
     */
    private void removeRemindeAlarm(String remindeId, String remindeDateString) {
        if (Utils.isRemindeInShare(getActivity(), remindeId)) {
            Utils.removeRemindeToShare(getActivity(), remindeId);
            Log.e("本地保存", "移除");
            AlarmManageUtils.cancelAlarm(getActivity(), remindeId, remindeDateString);
        }
    }
    
    /**
     * Schedules only when the id is not yet recorded. For example, two fetches returning the same
     * enabled reminder set its alarm once.
     */
    private void addRemindeAlarm(String remindeTime, String remindeId, String remindeDateString) {
        if (!Utils.isRemindeInShare(getActivity(), remindeId)) {
            Utils.saveRemindeToShare(getActivity(), remindeId);
            Log.e("本地保存", "成功");
            AlarmManageUtils.setAlarm(getActivity(), remindeTime, remindeId, remindeDateString, getResources().getString(R.string.medicine_remind_content));
        }
    }
    /**
     * Fetches again on every resume, so together with onCreate the first display requests the list
     * twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
