/*
 * Shows one user's monitoring reminders in a pull-to-refresh list, keeps device alarms in step
 * with them, and lets the user toggle or delete each one. onCreate builds the views, wires the
 * adapter and listeners, then requests a page of data from the SDK. resultInterface copies the
 * returned reminders into mSCMonitorReminderModelList, the same list instance the adapter was
 * built with, and setAlarm schedules or cancels one alarm per reminder. A long press opens a
 * dialog whose first item deletes the pressed row on the server; the success callback then cancels
 * its alarm and drops it from the list. A row toggle goes through clickListener, which updates the
 * server and then the row's switch image and alarm.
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
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.MonitorRemindListViewAdapter;
import com.valredor.yundimember.alarm.AlarmManageUtils;

import java.util.ArrayList;
import java.util.List;

public class MonitorRemindFragment extends BaseFragment
{

    protected static final String TAG = "MonitorRemindFragment";
    
    /**
     * Static field, so every instance shares the user passed to the latest newInstance call. It
     * starts as null, so in a new process a fragment made without newInstance falls back to the
     * cared-for user in onCreate.
     */
    private static SCUserModel mScUserModel = null;
    
    private PullToRefreshListView mMonitorRemindPullToRefreshListView; //监测提醒
    
    private View mNoRemindersView;//没有监测提醒view
    
    private MonitorRemindListViewAdapter monitorRemindListViewAdapter;//监测提醒的adapter
    
    private String[] mItems;// 长按对话框item
    
    /**
     * Raw list view position, one above the model index; the delete success callback reads it
     * again, so it must still hold the pressed row when the server answers.
     */
    private int mNumber;// 长按位置
    
    /**
     * Kept between the delete request and its callback so the success path can read the id and
     * date needed to cancel the alarm.
     */
    private SCMonitorReminderModel mScMonitorReminderModel;//删除监测model
    
    /**
     * Page size for getMonitorRemindData; with mPage at 1 the request asks for the first five
     * reminders.
     */
    private final int mCount = 5;
    
    
    /**
     * Returns a fragment with no arguments bundle; the user reaches it only through the static
     * mScUserModel, so the latest call decides the user for every instance.
     */
    public static MonitorRemindFragment newInstance(String content,int blusImage, SCUserModel scUserModel)
    {
        MonitorRemindFragment newFragment = new MonitorRemindFragment();

        mScUserModel = scUserModel;
        return newFragment;
    }

    protected void initView(View view)
    {
        // Labels for the long-press dialog; only index 0 triggers an action, in dialogShow.
        mItems = getResources().getStringArray(R.array.longclick_items);
        mMonitorRemindPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.medicine_reminders_listview);
        mNoRemindersView = view.findViewById(R.id.activity_no_medicine_reminders_view);
    }
    
    /**
     * 长按监听
     */
    private AdapterView.OnItemLongClickListener onLongItemClick()
    {
        AdapterView.OnItemLongClickListener itemLongClickListener = null;
        itemLongClickListener = new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // Stores the raw position for deleteMonitorRemind, which maps it to a model index.
                mNumber = position;
                dialogShow();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        };
        return itemLongClickListener;
    }
    
    /**
     * 长按显示对话框
     */
    private void dialogShow()
    {
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setItems(mItems, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the first item (which == 0) deletes; any other choice just closes the
                // dialog.
                switch (which)
                {
                // 删除
                case 0:
                    deleteMonitorRemind();
                    break;
                default:
                    break;
                }
            }
        });
        build.create().show();
    }
    /**
     * 删除提醒
     */
    private void deleteMonitorRemind()
    {
        // Positions map one below: position 1 is index 0 and position 3 is index 2, so position 0
        // maps to no model and sends no delete.
        if (mNumber > 0)
        {
            mScMonitorReminderModel = mSCMonitorReminderModelList.get(mNumber - 1);
            // Server-only request; the local list and the alarm change only in scResultInterface's
            // onSuccess.
            SCSDKOpenAPI.getInstance(getActivity()).deleteMonitorRemind(mScMonitorReminderModel, scResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }
    private SCResultInterface scResultInterface()
    {
        return new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                // The fragment may be detached by the time the server answers; without an
                // activity, the toast and resources below cannot be reached.
                if (null == getActivity())
                {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                String remindeId = mScMonitorReminderModel.getRemindId();
                String remindeDateString = mScMonitorReminderModel.getRemindDate();
                // Cancels the alarm before the row leaves the list, using the model saved in
                // deleteMonitorRemind.
                removeRemindeAlarm(remindeId, remindeDateString);
                mSCMonitorReminderModelList.remove(mNumber - 1);
                // The adapter is passed the shared list, now one row shorter.
                monitorRemindListViewAdapter.refreshListView(mSCMonitorReminderModelList);
                // Shows the empty view once the last reminder is deleted.
                if ((mSCMonitorReminderModelList.size() == 0) || (mSCMonitorReminderModelList == null))
                {
                    mNoRemindersView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mNoRemindersView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {
            }
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {
            }
        };
    }
    private List<SCMonitorReminderModel> mSCMonitorReminderModelList = new ArrayList<>();
    /**
     * Refills the shared list in place rather than replacing it, because the adapter was
     * constructed with this list instance. It then syncs each reminder's alarm and returns the
     * input list unchanged.
     */
    private List<SCMonitorReminderModel> refreshList(List<SCMonitorReminderModel> models)
    {
        if ((mSCMonitorReminderModelList != null) && (mSCMonitorReminderModelList.size() > 0))
        {
            mSCMonitorReminderModelList.clear();
        }
        for (SCMonitorReminderModel monitorReminderModel : models)
        {
            mSCMonitorReminderModelList.add(monitorReminderModel);
        }
        setAlarm(mSCMonitorReminderModelList);
        return models;
    }
    
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_myuser_manage_monitor_reminders_fragment, container, false);
        // Falls back to the stored care-user info when no user was passed to newInstance.
        if(mScUserModel == null)
        {
            mScUserModel = Utils.getUserCareUserInfo(getActivity());
        }
        // initView must run first: startInvoke uses the list view it finds, and refreshData needs
        // the mScUserModel set just above.
        initView(view);
        startInvoke(view);
        refreshData();
        return view;
    }
    
    private int mPage = 1;//默认第一页
    /**
     * Asks the server for page mPage of size mCount for the current user; the answer arrives in
     * resultInterface.
     */
    private void refreshData()
    {
        SCMonitorReminderModel scMonitorReminderModel = new SCMonitorReminderModel();
        scMonitorReminderModel.setUserId(mScUserModel.getUserId());
        // Fixed flag value; only the user id and this flag filter the query.
        scMonitorReminderModel.setRemindFlag("2");
        SCSDKOpenAPI.getInstance(getActivity()).getMonitorRemindData(scMonitorReminderModel, resultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY,mPage,mCount);
    }
    
    protected void startInvoke(View view)
    {
        // Pull gestures are off; the refresh listener set next only acts if the mode is changed.
        mMonitorRemindPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mMonitorRemindPullToRefreshListView.setOnRefreshListener(onRefreshListener2());
        // The adapter gets the shared list, which refreshList and the delete callback change in
        // place.
        monitorRemindListViewAdapter = new MonitorRemindListViewAdapter(mSCMonitorReminderModelList, getActivity(),clickListener);
        mMonitorRemindPullToRefreshListView.setAdapter(monitorRemindListViewAdapter);
        mMonitorRemindPullToRefreshListView.setFocusable(true);
        // The long-press listener goes on the inner ListView returned by getRefreshableView.
        mMonitorRemindPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(onLongItemClick());
    }
    
    
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 2007, the one the activity's addNewMonitorReminder starts
        // the add screen with, paired with result code 1007.
        if(requestCode == 2007&&resultCode == 1007)
        {
            mPage = 1;//刷新页面
            // Clears and redraws before reloading, so rows from before the add don't linger while
            // the request runs.
            mSCMonitorReminderModelList.clear();
            monitorRemindListViewAdapter.refreshListView(mSCMonitorReminderModelList);
            refreshData();
        }
    }
    
    /**
     * Row toggle handler handed to the adapter: it sends the model to modifyMonitorRemind and
     * reacts to the server's copy of it.
     */
    MonitorRemindListViewAdapter.ClickListener clickListener = new MonitorRemindListViewAdapter.ClickListener()
    {
        @Override
        public void onClickListener(View view, SCMonitorReminderModel monitorReminderModel)
        {
            SCSDKOpenAPI.getInstance(getActivity()).modifyMonitorRemind(monitorReminderModel, modifyStatus(view), SCEnum.STYLE_GETDATA.SERVERONLY);
        }

        private SCResultInterface modifyStatus(final View view)
        {
            return new SCResultInterface()
            {
                @Override
                public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
                {
                    if (t != null)
                    {
                        @SuppressWarnings("unchecked")
                        List<SCMonitorReminderModel> monitorReminderModels = (List<SCMonitorReminderModel>) t;
                        if ((monitorReminderModels != null) && (monitorReminderModels.size() > 0))
                        {
                            SCMonitorReminderModel monitorReminderModel = monitorReminderModels.get(0);
                            // The first returned model decides the image: status "0" shows
                            // slip_off and any other value shows slip_on; manageAlarmStatus then
                            // adds or cancels the alarm to match.
                            if ("0".equalsIgnoreCase(monitorReminderModel.getRemindStatus()))
                            {
                                view.setBackgroundResource(R.drawable.slip_off);
                            }
                            else
                            {
                                view.setBackgroundResource(R.drawable.slip_on);
                            }
                            manageAlarmStatus(monitorReminderModel);
                        }
                    }
                    // The success toast shows even when the result is null or empty and nothing
                    // was updated.
                    Toast.makeText(getActivity(), getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish(SCSuccess scInformation, SCError scError)
                {
                }

                @Override
                public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
                {
                    Toast.makeText(getActivity(), getResources().getString(R.string.modify_failure), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancle(SCSuccess scInformation, SCError scError)
                {
                }
            };
        }
    };
    
    private SCResultInterface resultInterface()
    {
        return new SCResultInterface()
        {
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                // Stops the refresh indicator and logs the error; the list is left as it was.
                mMonitorRemindPullToRefreshListView.onRefreshComplete();
                SCLog.sysout(scError);
            }
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                try
                {
                    // Completes the refresh first, so the indicator stops even when the code or
                    // type checks below reject the result.
                    mMonitorRemindPullToRefreshListView.onRefreshComplete();
                    // Only success code 3000 updates the list; other codes leave it unchanged.
                    if (3000 == scInformation.getSuccessCode())
                    {
                        // Requires t to be exactly java.util.ArrayList; any other List class is
                        // ignored, even one holding reminders.
                        if ((t != null) && (t.getClass().equals(new ArrayList<SCMonitorReminderModel>().getClass())))
                        {
                            refreshList((List<SCMonitorReminderModel>) t);
                            // On an empty result the adapter is told the shared list was emptied,
                            // and the empty view is shown.
                            if((mSCMonitorReminderModelList.size() == 0)||(mSCMonitorReminderModelList == null))
                            {
                                monitorRemindListViewAdapter.refreshListView(mSCMonitorReminderModelList);
                                mNoRemindersView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                monitorRemindListViewAdapter.refreshListView(mSCMonitorReminderModelList);
                                mNoRemindersView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception while updating is printed and swallowed, leaving the list as
                    // far as the update got.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {
            }
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {
            }
        };
    }
    /**
     * Pull-down does nothing; pull-up stamps the current date and time on the loading layout and
     * reloads page mPage.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2()
    {
        return new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView){}
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView)
            {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            }
        };
    }

    @Override
    protected void lazyLoad()
    {
    }
    /**
     * Runs manageAlarmStatus on every reminder in the list, so each fetch resyncs all of their
     * alarms.
     */
    private void setAlarm(List<SCMonitorReminderModel> models)
    {
        for (SCMonitorReminderModel scMonitorReminderModel : models)
        {
            manageAlarmStatus(scMonitorReminderModel);
        }
    }
    private void manageAlarmStatus(SCMonitorReminderModel scMedicineReminderModel)
    {
        if (scMedicineReminderModel != null)
        {
            String remindeDateString = scMedicineReminderModel.getRemindDate();
            String remindeTime = scMedicineReminderModel.getRemindTime();
            String remindeStatusString = scMedicineReminderModel.getRemindStatus();
            String remindeId = scMedicineReminderModel.getRemindId();
            // Status "1" schedules the alarm and any other status cancels it. Example: a reminder
            // with status "0" whose id is on record has its alarm cancelled.
            if(remindeStatusString.equals("1"))
            {
                addRemindeAlarm(remindeTime, remindeId, remindeDateString);
            }
            else
            {
                removeRemindeAlarm(remindeId, remindeDateString);
            }
        }
    }

    /**
     * 添加提醒
     */
    private void addRemindeAlarm(String remindeTime, String remindeId, String remindeDateString)
    {
        // The record keyed by reminder id stops a reminder that is fetched again from being
        // scheduled twice.
        if (!Utils.isRemindeInShare(getActivity(), remindeId))
        {
            Utils.saveRemindeToShare(getActivity(), remindeId);
            Log.e("本地保存", "成功");
            // The alarm is built from the reminder's time, date and id, with the monitor reminder
            // text as its content.
            AlarmManageUtils.setAlarm(getActivity(), remindeTime, remindeId, remindeDateString,getResources().getString(R.string.monitor_remind_content));
        }

    }
    /**
     * 移除提醒
     */
    private void removeRemindeAlarm(String remindeId, String remindeDateString)
    {
        // Cancels only alarms whose id is on record; an id that was never recorded is ignored.
        if (Utils.isRemindeInShare(getActivity(), remindeId))
        {
            Utils.removeRemindeToShare(getActivity(), remindeId);
            Log.e("本地保存", "移除");
            AlarmManageUtils.cancelAlarm(getActivity(), remindeId, remindeDateString);
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads every time the fragment resumes, besides the request made in onCreate.
        refreshData();
    }
    
}
