/*
 * Shows a form for creating a monitoring reminder: a title, a set of reminder days and a time of
 * day, which is then sent to the server. The layout is loaded and views are wired up first. After
 * that, the time picker keeps a text view in step, and the day dialog fills remindTypeString with
 * a seven-character mask. The title-bar confirm button reads the title, that mask, the time text
 * and the user model from the intent extras. It builds an SCMonitorReminderModel and closes the
 * screen with a result once the server reports success.
 */
package com.valredor.yundimember.activity.myhealthservice.healthreminds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddMonitorReminderActivity extends TitleActivity implements View.OnClickListener{

    /**
     * Extras of the launching intent; saveBgToServer reads the user model from them under
     * "user_info_name". It stays null when the intent carried no extras.
     */
    private Bundle mBundle;
    private EditText mTitleTextView;
    private TextView mTypeTextView;
    private TextView mAddmonitorReminderTimeTextView;
    private TimePicker mAddMonitorReminderTime;
    /**
     * Scratch buffer for the day mask while the dialog's confirm handler builds it. It is reset to
     * empty after each use, so every confirm starts from nothing.
     */
    private String st = "";
    /**
     * Day mask sent as the remind date. It stays empty until the day dialog has been confirmed at
     * least once.
     */
    private String remindTypeString ="";
    private String[] mItems;
    /**
     * Checked state of each dialog item, kept as a field so that reopening the dialog shows the
     * earlier choices. The tick listener writes into it directly, so ticks made before pressing
     * Cancel are kept as well.
     */
    private boolean[] flags = new boolean[] { false, false, false, false,false, false, false, false };
    
    @Override
    protected void setContentView() throws Exception {
        // The layout must be set before initView, because initView looks up the views in it.
        setContentView(R.layout.activity_myuser_manage_monitor_reminders_add_monitor_reminder);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        initView();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(getResources().getString(R.string.add_new_monitor_remind));
        mTopMenuBtn.setText(R.string.button_confirm);
        // The confirm button in the title bar is what triggers validation and the upload in
        // saveBgToServer.
        mTopMenuBtn.setOnClickListener(addMonitorData());
    }
    
    private void initView() {
        mAddMonitorReminderTime = (TimePicker)findViewById(R.id.add_monitor_reminder_time);
        mAddmonitorReminderTimeTextView = (TextView)findViewById(R.id.add_monitor_reminder_time_textview);
        mTitleTextView = (EditText)findViewById(R.id.add_monitor_reminder_title_content_edittext);
        mTypeTextView = (TextView)findViewById(R.id.add_monitor_reminder_type_content_textview);
        
        // Dialog labels; the index of each label is also its position in the day mask built in
        // selectStatus.
        mItems = getResources().getStringArray(R.array.mritems);
        
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        
        mTypeTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectStatus();
            }
        });
        
        // The picker starts at the current time on a 24-hour clock, and the text view is filled at
        // once. Saving without touching the picker therefore sends the current time, e.g. 9:05
        // becomes "09:05".
        mAddMonitorReminderTime.setIs24HourView(true);
        Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);
        mAddMonitorReminderTime.setCurrentHour(currentHour);
        mAddMonitorReminderTime.setCurrentMinute(currentMinute);
        mAddmonitorReminderTimeTextView.setText(String.format("%02d", mAddMonitorReminderTime.getCurrentHour()) + ":" + String.format("%02d", mAddMonitorReminderTime.getCurrentMinute()));
        
        mAddMonitorReminderTime.setOnTimeChangedListener(onTimeChangedListener());
        
    }
    
    /**
     * Zero-pads both fields, so hour 7 and minute 3 give "07:03". This text view, not the picker,
     * is what saveBgToServer reads as the reminder time.
     */
    private TimePicker.OnTimeChangedListener onTimeChangedListener() {
        return new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // 修改时间显示
                String hour = "";
                if (hourOfDay < 10) {
                    hour = "0" + String.valueOf(hourOfDay);
                } else {
                    hour = String.valueOf(hourOfDay);
                }

                String minuteStr = "";
                if (minute < 10) {
                    minuteStr = "0" + String.valueOf(minute);
                } else {
                    minuteStr = String.valueOf(minute);
                }
                mAddmonitorReminderTimeTextView.setText(hour + ":" + minuteStr);
            }
        };
    }
    /**
     * Opens a multi-choice dialog over mItems. On confirm it turns the checked items into a label
     * for mTypeTextView and a "0"/"1" mask for remindTypeString. A fresh multiChoiceID list is
     * created on every call.
     */
    private void selectStatus() {
        final ArrayList<String> multiChoiceID;
        multiChoiceID = new ArrayList<String>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.medicine_remind_type));
        builder.setMultiChoiceItems(mItems, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                flags[whichButton] = isChecked;
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Collects the indices of checked items as strings, in ascending order.
                for (int i = 0; i < flags.length; i++) {

                    if (flags[i]) {

                        multiChoiceID.add(String.valueOf(i));

                    } else {

                        multiChoiceID.remove(String.valueOf(i));
                    }
                }

                // Joins the labels of the checked items with trailing spaces, e.g. items 0 and 2
                // give "label0 label2 ".
                String str = "";
                for (int i = 0, size = multiChoiceID.size(); i < size; i++) {
                    str = str + mItems[Integer.parseInt(multiChoiceID.get(i))] + " ";

                }

                // one "0"/"1" flag per weekday
                List list = new ArrayList();
                for (int i = 0; i < 7; i++) {
                    list.add("0");
                }
                // Replaces the slot at each chosen index with "1". For example, picks 0 and 2 turn
                // the list into 1,0,1,0,0,0,0, which is "1010000".
                for (int i = 0; i < multiChoiceID.size(); i++) {
                    String pos = multiChoiceID.get(i);
                    list.remove(Integer.parseInt(pos));
                    list.add(Integer.parseInt(pos), "1");
                }
                // Because st starts empty, the two equality checks can only match once all seven
                // characters have been added. At that point an all-ones or all-zeros mask replaces
                // the joined label with the everyday or no-day text.
                for (int i = 0; i < list.size(); i++) {
                    st = st + (String) list.get(i);
                    if (st.equals("1111111")) {
                        str = getResources().getString(R.string.everyday);
                    } else if (st.equals("0000000")) {
                        str = getResources().getString(R.string.noneday);
                    }
                }
                mTypeTextView.setText(str);
                remindTypeString = st;
                // Clears the buffer so that the next confirm does not append to the old mask.
                st = "";
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }
    
    private View.OnClickListener addMonitorData() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBgToServer();
            }
        };
    }
    
    /**
     * Checks the input, builds the reminder model and sends it to the server. It stops early with
     * a toast if the title is empty after trimming and emoji removal.
     */
    private void saveBgToServer() {
        if (mTitleTextView.getText() == null || TextUtils.isEmpty(Utils.deleteEmoji(mTitleTextView.getText().toString().trim()))) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.medicine_remind_title_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Without a usable user id it returns with no message shown.
        SCUserModel scUserModel = (SCUserModel) mBundle.get("user_info_name");
        if (scUserModel == null || scUserModel.getUserId() == null || TextUtils.isEmpty(scUserModel.getUserId())) {
            return;
        }
        
        SCMonitorReminderModel scMonitorReminderModel = new SCMonitorReminderModel();
        scMonitorReminderModel.setUserId(scUserModel.getUserId());
        // The remind date is the seven-character day mask; the type and flag are fixed values for
        // this screen.
        scMonitorReminderModel.setRemindDate(remindTypeString);
        scMonitorReminderModel.setRemindType("1");
        scMonitorReminderModel.setRemindFlag("2");
        scMonitorReminderModel.setRemindTitle(Utils.deleteEmoji(mTitleTextView.getText().toString().trim()));
        
        // The time is taken as the "HH:mm" text kept in step by the picker listener.
        if (mAddmonitorReminderTimeTextView.getText() != null || !TextUtils.isEmpty(mAddmonitorReminderTimeTextView.getText().toString().trim())) {
            String sTime = mAddmonitorReminderTimeTextView.getText().toString().trim();
            scMonitorReminderModel.setRemindTime(sTime);
        }
        // The progress dialog stays up until one of the result callbacks dismisses it.
        showProgressDialog();
        SCSDKOpenAPI.getInstance(this).addMonitorRemind(scMonitorReminderModel, addMonitorRemindResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
        
    }

    private SCResultInterface addMonitorRemindResult() {
        return new SCResultInterface() {
            
            @Override
            public void onSuccess(Object paramObject, SCSuccess paramSCInformation, SCError paramSCError) {
                dismissProgressDialog();
                // Only success code 3000 closes the screen. Any other success code just dismisses
                // the progress dialog and leaves the form open.
                if (3000 == paramSCInformation.getSuccessCode()) {
                    Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    // Tells the caller, through result code 1007, that a reminder was added.
                    setResult(1007);
                    finish();
                }
            }
            
            @Override
            public void onFinish(SCSuccess paramSCInformation, SCError paramSCError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess paramSCInformation, SCError paramSCError, Throwable paramThrowable) {
                dismissProgressDialog();
                // Error code 219 gets its own message; every other failure shows the generic
                // add-failure text.
                if (paramSCError.getErrorCode() == 219) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_219), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onCancle(SCSuccess paramSCInformation, SCError paramSCError) {
                
            }
        };
    }
}
