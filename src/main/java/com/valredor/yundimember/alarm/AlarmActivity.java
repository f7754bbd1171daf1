package com.valredor.yundimember.alarm;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;

/**
 * The reminder screen shown when an alarm fires (started by AlarmNewReceiver). It shows the
 * reminder's time ("alarmtime", HH:mm) and its text ("alarmtype", the content given to
 * AlarmManageUtils.setAlarm), also over the lock screen; the button closes it.
 */
public class AlarmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm);
        TextView timeTv = (TextView) findViewById(R.id.tv_activity_alarm_time);
        TextView contentTv = (TextView) findViewById(R.id.tv_activity_alarm_content);
        Button okBtn = (Button) findViewById(R.id.btn_activity_alarm_ok);
        timeTv.setText(getIntent().getStringExtra("alarmtime"));
        contentTv.setText(getIntent().getStringExtra("alarmtype"));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunDiApplication.getInstance().removeActivity(AlarmActivity.this);
                finish();
            }
        });
    }
}
