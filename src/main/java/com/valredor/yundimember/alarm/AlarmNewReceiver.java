/*
 * Handles each fired reminder broadcast by copying its time, type, id and interval extras into an
 * intent and starting AlarmActivity in a new task. When an interval is present, it first re-arms
 * the same alarm through AlarmManageUtils.setRepeateAlarmOnceMore.
 */
package com.valredor.yundimember.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmNewReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
	Intent alarmIntent = new Intent(context, AlarmActivity.class);
	String time = intent.getStringExtra("alarmtime");
	String remindType = intent.getStringExtra("alarmtype");
	String formateRemindId = intent.getStringExtra("alarmremindid");
	long intervalMillis = intent.getLongExtra("alarminterval", 0);
	alarmIntent.putExtra("alarmremindid",formateRemindId);
	alarmIntent.putExtra("alarminterval", intervalMillis);
	alarmIntent.putExtra("alarmtype", remindType);
	alarmIntent.putExtra("alarmtime", time);
	// Required because the activity is started from a receiver's Context rather than an Activity.
	alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	// A zero interval, including a missing extra, leaves nothing armed after this firing.
	if (intervalMillis != 0) {
	    Calendar tmpCalendar = Calendar.getInstance();
	    try {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		Date date = simpleDateFormat.parse(time);
		tmpCalendar.setTime(date);
	    } catch (ParseException e) {
		e.printStackTrace();
	    }
	    // Today at the stored HH:mm plus the interval: a daily alarm firing Monday 08:30 is
	    // re-armed for Tuesday 08:30.
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());
	    calendar.set(Calendar.HOUR_OF_DAY, tmpCalendar.get(Calendar.HOUR_OF_DAY));
	    calendar.set(Calendar.MINUTE, tmpCalendar.get(Calendar.MINUTE));
	    calendar.set(Calendar.SECOND, 00);
	    calendar.set(Calendar.MILLISECOND, 00);
	    // The received intent is passed on, so the next firing carries the same extras.
	    AlarmManageUtils.setRepeateAlarmOnceMore(context, time, remindType, formateRemindId, calendar.getTimeInMillis() + intervalMillis, intent);
	}
	context.startActivity(alarmIntent);
    }

}
