/*
 * Creates a medicine reminder. The user picks a time on a 24-hour TimePicker, types a title and
 * chooses days in a multi-choice dialog, then the title-bar button sends the reminder to the
 * server. setContentView binds the views and seeds the picker and its HH:mm label with the current
 * time. The label is the value that gets sent, so the time listener keeps it in step with the
 * picker. selectStatus stores the chosen days as a seven-character string of 0s and 1s in
 * remindTypeString. saveBgToServer validates the title and the user taken from the launch extras,
 * builds the model, and shows a progress dialog until a callback dismisses it.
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
import com.valredor.sdk.model.SCMedicineReminderModel;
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

/**
 * 创建TimePicker视图，并产生相关对话框
 */
public class AddMedicineReminderActivity extends TitleActivity implements View.OnClickListener {
    private TimePicker mAddMedicineReminderTime;// 时间选择器

    private TextView mAddMedicineReminderTimeTextView;// 时间选择器里面获取到的小时和分钟显示

    private TextView mTypeTextView; // 用药提醒类型（按星期选择）显示TextView

    private String[] mItems;// 提醒类型选项

    private EditText mTitleEditText;// 用药提醒标题输入EditText

    /**
     * Only a scratch buffer while the confirm handler builds the day string; it is reset to empty
     * after each use.
     */
    private String weekStatus = "";// 星期的状态

    /**
     * Seven characters, one per day index, with '1' for a chosen day; it keeps its initial value
     * until the dialog is confirmed.
     */
    private String remindTypeString = "";// 用药提醒类型

    /**
     * Kept across dialog openings, so earlier choices appear pre-checked when the dialog is shown
     * again; index i matches mItems[i].
     */
    private boolean[] flags = {false, false, false, false, false, false, false, false};// 设置默认的选中状态

    /**
     * Launch extras; saveBgToServer reads the user model from here under "user_info_name".
     */
    private Bundle mBundle;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myuser_manage_medicine_reminders_add_medicine_reminder);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        mAddMedicineReminderTime = (TimePicker) findViewById(R.id.add_medicine_reminder_time);
        mAddMedicineReminderTimeTextView = (TextView) findViewById(R.id.add_medicine_reminder_time_textview);
        mTitleEditText = (EditText) findViewById(R.id.add_medicine_reminder_title_content_edittext);
        mTypeTextView = (TextView) findViewById(R.id.add_medicine_reminder_type_content_textview);

        // Labels for the dialog rows; their positions are the day indices used in the stored
        // string.
        mItems = getResources().getStringArray(R.array.mritems);// 获取数组资源
        mTypeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectStatus();
            }
        });

        mAddMedicineReminderTime.setIs24HourView(true);
        Calendar c = Calendar.getInstance();

        // 获得小时和分钟
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);

        // Seeding with the current time and then writing the label gives a valid label even if the
        // user never touches the picker, since the listener fires only on change.
        mAddMedicineReminderTime.setCurrentHour(currentHour);
        mAddMedicineReminderTime.setCurrentMinute(currentMinute);
        // %02d pads each part to two digits; for example, 7 and 3 become "07:03".
        mAddMedicineReminderTimeTextView.setText(String.format("%02d", mAddMedicineReminderTime.getCurrentHour()) + ":" + String.format("%02d", mAddMedicineReminderTime.getCurrentMinute()));

        mAddMedicineReminderTime.setOnTimeChangedListener(onTimeChangedListener());// 时间选择器监听事件
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(4);
        mTopTitleTextView.setText(getResources().getString(R.string.add_new_medicine_remind));
        mTopMenuBtn.setText(R.string.button_add);
        // The menu button is the only route to saveBgToServer.
        mTopMenuBtn.setOnClickListener(addMedicineData());

    }

    /**
     * 时间选择器时间监听事件
     */
    private TimePicker.OnTimeChangedListener onTimeChangedListener() {
        return new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String hourTemp;
                String minuteTemp;
                // Manual zero-padding produces the same format as the start-up %02d; for example,
                // 9 and 5 give "09:05".
                if (hourOfDay < 10) {
                    hourTemp = "0" + String.valueOf(hourOfDay);
                } else {
                    hourTemp = String.valueOf(hourOfDay);
                }
                if (minute < 10) {
                    minuteTemp = "0" + String.valueOf(minute);
                } else {
                    minuteTemp = String.valueOf(minute);
                }
                mAddMedicineReminderTimeTextView.setText(hourTemp + ":" + minuteTemp);
            }
        };
    }

    /**
     * 通过对话框选择用药提醒类型，最终选择结果都通过mTypeTextView显示
     */
    private void selectStatus() {
        // Created for each dialog, so it holds only the indices gathered in the current confirm
        // click, in ascending order.
        final ArrayList multiChoiceID = new ArrayList();//定义一个数组用来放置被选中项的索引
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.medicine_remind_type));
        multiChoiceID.clear();
        builder.setMultiChoiceItems(mItems, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                // Updates the shared flags at once, so a tick changed and then cancelled still
                // carries over to the next opening.
                flags[whichButton] = isChecked;// 记录该条目的选中状态
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Collects the checked indices as strings; the label then lists their item names
                // in index order, each followed by a space.
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        multiChoiceID.add(i + "");
                    } else {
                        multiChoiceID.remove(String.valueOf(i));
                    }
                }
                int checkedLength = multiChoiceID.size();
                String checkString = "";
                for (int j = 0; j < checkedLength; j++) {
                    checkString += mItems[Integer.parseInt((String) multiChoiceID.get(j))] + " ";
                }

                // Starts from seven "0" entries. For each checked index, that entry is removed and
                // "1" is inserted at the same position, which keeps the size at seven. For
                // example, checked 0 and 2 give "1010000".
                List<String> array = new ArrayList<String>();
                for (int j = 0; j < 7; j++) {
                    array.add("0");
                }
                for (int j = 0; j < multiChoiceID.size(); j++) {
                    String index = (String) multiChoiceID.get(j);
                    array.remove(Integer.parseInt(index));
                    array.add(Integer.parseInt(index), "1");

                }
                // The comparisons can only match once all seven characters are appended: "1111111"
                // replaces the label with the everyday text, and "0000000" with the none text.
                for (int i = 0; i < array.size(); i++) {
                    weekStatus += array.get(i);

                    if (weekStatus.equals("1111111")) {
                        checkString = getResources().getString(R.string.everyday);
                    } else if (weekStatus.equals("0000000")) {
                        checkString = getResources().getString(R.string.noneday);
                    }
                }
                mTypeTextView.setText(checkString);
                // Copying before clearing weekStatus keeps the next confirm from appending to this
                // result.
                remindTypeString = weekStatus;
                weekStatus = "";
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                /* 取消按钮不做任何事情。*/
            }
        });

        builder.create().show();
    }

    private View.OnClickListener addMedicineData() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveBgToServer();
            }
        };
    }

    private void saveBgToServer() {

        // The title is trimmed and stripped of emoji before the emptiness check, and the same
        // cleaned text is sent, so a title of only spaces or emoji is refused with a toast.
        if (mTitleEditText.getText() == null || TextUtils.isEmpty(Utils.deleteEmoji(mTitleEditText.getText().toString().trim()))) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.medicine_remind_title_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a user id, nothing is sent and no message is shown.
        SCUserModel scUserModel = (SCUserModel) mBundle.get("user_info_name");
        if (scUserModel == null || scUserModel.getUserId() == null || TextUtils.isEmpty(scUserModel.getUserId())) {
            return;
        }

        SCMedicineReminderModel scMedicineReminderModel = new SCMedicineReminderModel();
        scMedicineReminderModel.setUserId(scUserModel.getUserId());
        scMedicineReminderModel.setRemindTitle(Utils.deleteEmoji(mTitleEditText.getText().toString().trim()));
        scMedicineReminderModel.setRemindDate(remindTypeString);
        scMedicineReminderModel.setRemindType("1");
        scMedicineReminderModel.setRemindFlag("1");
        if (mAddMedicineReminderTimeTextView.getText() != null || !TextUtils.isEmpty(mAddMedicineReminderTimeTextView.getText().toString().trim())) {
            // The HH:mm label text becomes the remind time.
            String sTime = mAddMedicineReminderTimeTextView.getText().toString().trim();
            scMedicineReminderModel.setRemindTime(sTime);
        }

        // The dialog shown here is dismissed in both onSuccess and onFailure.
        showProgressDialog();

        SCSDKOpenAPI.getInstance(this).addMedicineRemind(scMedicineReminderModel, addMedicineRemindResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private SCResultInterface addMedicineRemindResult() {

        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // Only success code 3000 confirms the add: it shows a toast, returns result code
                // 1006 to the caller and closes. Any other code just closes the progress dialog
                // and keeps the form open.
                if (3000 == scInformation.getSuccessCode()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                    setResult(1006);
                    finish();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {}

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // Error code 219 has its own message; every other failure gets the generic
                // add-failed text.
                if (scError.getErrorCode() == 219) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_219), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {}
        };
    }

}
