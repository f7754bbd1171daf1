/*
 * Reads the three extras once in onCreate, looks up the drug title only for medicine reminders and
 * fills the two text views; nothing on screen changes after that.
 */
package com.valredor.yundimember.alarm;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMedicineReminderModelDao;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;

/**
 * The reminder screen shown when an alarm fires (started by AlarmNewReceiver). It shows the
 * reminder's time ("alarmtime", HH:mm) and its text ("alarmtype", the content given to
 * AlarmManageUtils.setAlarm) with, for a medicine reminder, the drug it names ("alarmremindid" is
 * (remindId + 1) * 1000 + day, the reminder being a row of the local table), also over the lock screen;
 * the button closes it.
 */
public class AlarmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen wake, show above the keyguard and stay on while the reminder is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm);
        TextView timeTv = (TextView) findViewById(R.id.tv_activity_alarm_time);
        TextView contentTv = (TextView) findViewById(R.id.tv_activity_alarm_content);
        Button okBtn = (Button) findViewById(R.id.btn_activity_alarm_ok);
        timeTv.setText(getIntent().getStringExtra("alarmtime"));
        String content = getIntent().getStringExtra("alarmtype");
        String formateRemindId = getIntent().getStringExtra("alarmremindid");
        // Other reminder kinds, or an intent without the id, show their text unchanged.
        if (getString(R.string.medicine_remind_content).equals(content) && formateRemindId != null) {
            // Undoes the encoding: "5003" gives 5003 / 1000 = 5, minus 1 = "4"; integer division
            // drops the day part.
            String remindId = String.valueOf(Integer.parseInt(formateRemindId) / 1000 - 1);
            // RemindId is compared as a string against the decoded value.
            List<SCMedicineReminderModel> reminders = SCDBHelper.getmInstance(this).getmDaoSession().getSCMedicineReminderModelDao()
                    .queryBuilder().where(SCMedicineReminderModelDao.Properties.RemindId.eq(remindId)).list();
            // When no row matches, only the plain reminder text is shown.
            if (!reminders.isEmpty()) {
                // Only the first matching row's title is used, after a space.
                content = content + " " + reminders.get(0).getRemindTitle();
            }
        }
        contentTv.setText(content);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this screen from the list YunDiApplication keeps, then closes it.
                YunDiApplication.getInstance().removeActivity(AlarmActivity.this);
                finish();
            }
        });
    }
}
