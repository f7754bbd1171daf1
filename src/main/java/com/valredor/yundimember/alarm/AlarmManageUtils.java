/*
 * Schedules, re-arms and cancels reminder broadcasts through the system AlarmManager. setAlarm
 * turns an "HH:mm" time and a seven-flag day string into one daily alarm or up to seven weekly
 * ones. Each alarm is keyed by a request code derived from the reminder id and handed to
 * setSingleAlarm, which uses calRealAlarmTime to pick the first fire time. On API 19 and later
 * those alarms fire once, so AlarmNewReceiver calls setRepeateAlarmOnceMore after each firing to
 * schedule the next. cancelAlarm rebuilds the same request codes to remove them, and the
 * AlarmManager is cached in a shared static field on first use.
 */
package com.valredor.yundimember.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.litesuits.android.async.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmManageUtils {
    /**
     * Filled from the first Context passed to any public method here and reused afterwards;
     * setSingleAlarm receives it as a parameter instead.
     */
    public static AlarmManager alarmMgr;

    /**
     * remindId must parse as an integer and remindeDateString must not be null. "0000000"
     * schedules nothing, and a day string shorter than seven characters also schedules nothing.
     */
    public static void setAlarm(Context context, String time, String remindId, String remindeDateString, String remindType) {
	if (alarmMgr == null) {
	    alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	Calendar tmpCalendar = Calendar.getInstance();
	// If time does not parse as HH:mm, the stack trace is printed and tmpCalendar keeps the
	// current time, so the alarm lands on the current hour and minute.
	try {
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
	    Date date = simpleDateFormat.parse(time);
	    tmpCalendar.setTime(date);
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	// Today's date at the requested hour and minute with zero seconds and milliseconds; this may
	// already be in the past, which calRealAlarmTime corrects.
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeInMillis(System.currentTimeMillis());
	calendar.set(Calendar.HOUR_OF_DAY, tmpCalendar.get(Calendar.HOUR_OF_DAY));
	calendar.set(Calendar.MINUTE, tmpCalendar.get(Calendar.MINUTE));
	calendar.set(Calendar.SECOND, 00);
	calendar.set(Calendar.MILLISECOND, 00);
	// All seven flags set is the every-day case: one alarm with a one-day interval and weekDay 0
	// instead of seven weekly alarms.
	if (remindeDateString.equals("1111111")) {
	    // The package name is used as the intent action; cancelAlarm builds the same action to
	    // find this alarm again.
	    Intent intent = new Intent((context.getPackageName().toString()));
	    intent.putExtra("alarmtype", remindType);
	    intent.putExtra("alarmtime", time);
	    long intervalMillis = 1000 * 60 * 60 * 24;
	    intent.putExtra("alarminterval", intervalMillis);
	    // Request codes are (remindId + 1) * 1000 plus the weekday, or plus 0 for daily. For
	    // remindId "4", the daily code is 5000 and Wednesday is 5003, so distinct ids below the
	    // int limit get separate blocks of codes.
	    int dayofRemindAll = ((Integer.valueOf(remindId) + 1) * 1000);
	    intent.putExtra("alarmremindid", String.valueOf(dayofRemindAll));
	    Log.e("dayofremindALL：", dayofRemindAll);
	    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same code and action, so
	    // the extras set here are the ones delivered.
	    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemindAll, intent, PendingIntent.FLAG_CANCEL_CURRENT);

	    setSingleAlarm(alarmMgr, 0, calendar, true, intervalMillis, alarmIntent);
	} else if (!remindeDateString.equals("0000000")) {
	    // The flags are read as status[1] (Monday) through status[7] (Sunday); the "0" put in front
	    // fills status[0] (split("") gives no leading empty element on Java 8 and later). If the
	    // split gives fewer than eight elements, nothing is scheduled. Each flag must be a digit,
	    // or parseInt throws.
	    String[] status = (("0" + remindeDateString).split("(?!^)"));
	    if (status.length >= 8) {
		// Monday uses offset 1 and a one-week interval; the blocks for status[2] to status[7]
		// repeat this with the day number as both the code offset and the weekDay argument.
		if (Integer.parseInt(status[1]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, computed in int and still within range
		    // before widening to long.
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind1 = ((Integer.valueOf(remindId) + 1) * 1000) + 1;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind1));
		    Log.e("dayofremind1：", dayofRemind1);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 1, calendar, true, intervalMillis, alarmIntent);
		}
		if (Integer.parseInt(status[2]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind2 = ((Integer.valueOf(remindId) + 1) * 1000) + 2;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind2));
		    Log.e("dayofremind2：", dayofRemind2);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind2, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 2, calendar, true, intervalMillis, alarmIntent);
		}
		if (Integer.parseInt(status[3]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind3 = ((Integer.valueOf(remindId) + 1) * 1000) + 3;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind3));
		    Log.e("dayofremind3：", dayofRemind3);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind3, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 3, calendar, true, intervalMillis, alarmIntent);
		}
		if (Integer.parseInt(status[4]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind4 = ((Integer.valueOf(remindId) + 1) * 1000) + 4;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind4));
		    Log.e("dayofremind4：", dayofRemind4);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind4, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 4, calendar, true, intervalMillis, alarmIntent);
		}
		if (Integer.parseInt(status[5]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind5 = ((Integer.valueOf(remindId) + 1) * 1000) + 5;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind5));
		    Log.e("dayofremind5：", dayofRemind5);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind5, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 5, calendar, true, intervalMillis, alarmIntent);
		}
		if (Integer.parseInt(status[6]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind6 = ((Integer.valueOf(remindId) + 1) * 1000) + 6;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind6));
		    Log.e("dayofremind6：", dayofRemind6);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind6, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 6, calendar, true, intervalMillis, alarmIntent);
		}
		if (Integer.parseInt(status[7]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    intent.putExtra("alarmtype", remindType);
		    intent.putExtra("alarmtime", time);
		    long intervalMillis = 1000 * 60 * 60 * 24 * 7;
		    intent.putExtra("alarminterval", intervalMillis);
		    int dayofRemind7 = ((Integer.valueOf(remindId) + 1) * 1000) + 7;
		    intent.putExtra("alarmremindid", String.valueOf(dayofRemind7));
		    Log.e("dayofremind7：", dayofRemind7);
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind7, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		    setSingleAlarm(alarmMgr, 7, calendar, true, intervalMillis, alarmIntent);
		}
	    }
	}
    }

    /**
     * On API 23+ and 19+, the alarm is set once, exactly, at the computed time; isRepeatAlarm and
     * intervalMillis only reach the logs, and repetition relies on AlarmNewReceiver re-arming it.
     * setExactAndAllowWhileIdle also fires while the device is idle. Below API 19, a repeating
     * alarm uses setRepeating with the interval.
     */
    public static void setSingleAlarm(AlarmManager alarmMgr, int weekDay, Calendar calendar, boolean isRepeatAlarm, long intervalMillis, PendingIntent pendingIntent) {

	if (Build.VERSION.SDK_INT >= 23) {
	    Log.e("当前系统版本：", "23");
	    Log.e("当前时间：", formateDateStr(new Date().getTime()));
	    Log.e("希望开始时间：", formateDateStr(calendar.getTimeInMillis()));
	    Log.e("实际开始时间：", formateDateStr(calRealAlarmTime(weekDay, calendar.getTimeInMillis())));
	    Log.e("间隔时间：", intervalMillis);
	    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calRealAlarmTime(weekDay, calendar.getTimeInMillis()), pendingIntent);
	} else if (Build.VERSION.SDK_INT >= 19) {
	    Log.e("当前系统版本：", "19");
	    Log.e("当前时间：", formateDateStr(new Date().getTime()));
	    Log.e("希望开始时间：", formateDateStr(calendar.getTimeInMillis()));
	    Log.e("实际开始时间：", formateDateStr(calRealAlarmTime(weekDay, calendar.getTimeInMillis())));
	    Log.e("间隔时间：", intervalMillis);
	    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calRealAlarmTime(weekDay, calendar.getTimeInMillis()), pendingIntent);
	} else {
	    if (!isRepeatAlarm) {
		// The raw calendar time is used without the weekday shift; a trigger time already past
		// fires at once.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	    } else {
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calRealAlarmTime(weekDay, calendar.getTimeInMillis()), intervalMillis, pendingIntent);
	    }
	}
    }

    /**
     * Returns the first fire time from now for the clock time carried in dateTime. A weekflag of 0
     * means daily: today if still ahead, otherwise tomorrow. Values 1 to 7 mean Monday through
     * Sunday, and days are added as fixed 86,400,000 ms steps.
     */
    private static long calRealAlarmTime(int weekflag, long dateTime) {
	long time = 0;

	if (weekflag != 0) {
	    Calendar c = Calendar.getInstance();
	    int week = 0;
	    // Calendar counts Sunday = 1 through Saturday = 7; the chain remaps this to Monday = 1
	    // through Sunday = 7 to match weekflag.
	    week = c.get(Calendar.DAY_OF_WEEK);
	    if (1 == week) {
		week = 7;
	    } else if (2 == week) {
		week = 1;
	    } else if (3 == week) {
		week = 2;
	    } else if (4 == week) {
		week = 3;
	    } else if (5 == week) {
		week = 4;
	    } else if (6 == week) {
		week = 5;
	    } else if (7 == week) {
		week = 6;
	    }
	    // Same weekday: today if the time is still ahead, otherwise the same day next week.
	    if (weekflag == week) {
		if (dateTime > System.currentTimeMillis()) {
		    time = dateTime;
		} else {
		    time = dateTime + 24 * 3600 * 1000 * 7;
		}
	    } else if (weekflag > week) {
		// Target is later this week, so the time is at least a day ahead. For example, today
		// Tuesday (2) with weekflag 5 (Friday) adds 3 days.
		time = dateTime + (weekflag - week) * 24 * 3600 * 1000;
	    } else if (weekflag < week) {
		// Target already passed this week: today Friday (5) with weekflag 2 adds 2 - 5 + 7 = 4
		// days, landing on next Tuesday.
		time = dateTime + (weekflag - week + 7) * 24 * 3600 * 1000;
	    }
	} else {
	    if (dateTime > System.currentTimeMillis()) {
		time = dateTime;
	    } else {
		time = dateTime + 24 * 3600 * 1000;
	    }
	}

	return time;
    }

    /**
     * Re-arms one alarm after it fires. dayOfWeekRemindeId must be the numeric request code from
     * setAlarm so the new PendingIntent replaces the fired one, and typeTimeIntent is the received
     * broadcast intent, reused so its extras carry over. timeInMillis is used as given, with no
     * weekday adjustment. Below API 19 nothing is scheduled here, since setSingleAlarm used
     * setRepeating there.
     */
    public static void setRepeateAlarmOnceMore(Context context, String time, String remindType, String dayOfWeekRemindeId, long timeInMillis, Intent typeTimeIntent) {
	if (alarmMgr == null) {
	    alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	Log.e("dayofremindCHANGE：", dayOfWeekRemindeId);
	PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Integer.valueOf(dayOfWeekRemindeId), typeTimeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	// Narrowed to int only for the log line; one week in milliseconds fits.
	int interval=(int) typeTimeIntent.getLongExtra("alarminterval", 0);
	if (Build.VERSION.SDK_INT >= 23) {
	    Log.e("当前系统版本：", "23");
	    Log.e("开启时间1：", formateDateStr(timeInMillis));
	    Log.e("间隔时间1：", interval);
	    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
	} else if (Build.VERSION.SDK_INT >= 19) {
	    Log.e("当前系统版本：", "19");
	    Log.e("开启时间1：", formateDateStr(timeInMillis));
	    Log.e("间隔时间1：", interval);
	    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
	}

    }

    /**
     * Needs the same remindeDateString that was used when scheduling: only days flagged 1 here are
     * cancelled, so a weekday scheduled earlier but cleared in this string stays set.
     */
    public static void cancelAlarm(Context context, String remindId, String remindeDateString) {
	if (alarmMgr == null) {
	    alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	if (remindeDateString.equals("1111111")) {
	    // Only the action and request code have to match the scheduled PendingIntent; extras are
	    // not part of that match, so they are left off.
	    Intent intent = new Intent((context.getPackageName().toString()));
	    int dayofRemindAll = ((Integer.valueOf(remindId) + 1) * 1000);
	    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemindAll, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    if (alarmMgr != null) {
		alarmMgr.cancel(alarmIntent);
		Log.e("取消每日闹铃：", dayofRemindAll);
	    }
	} else if (!remindeDateString.equals("0000000")) {
	    String[] status = (("0" + remindeDateString).split("(?!^)"));
	    // Same parsing as setAlarm; each flagged day N cancels code (remindId + 1) * 1000 + N.
	    if (status.length >= 8) {
		if (Integer.parseInt(status[1]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind1 = ((Integer.valueOf(remindId) + 1) * 1000) + 1;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周一闹铃：", dayofRemind1);
		    }
		}
		if (Integer.parseInt(status[2]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind2 = ((Integer.valueOf(remindId) + 1) * 1000) + 2;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周二闹铃：", dayofRemind2);
		    }
		}
		if (Integer.parseInt(status[3]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind3 = ((Integer.valueOf(remindId) + 1) * 1000) + 3;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周三闹铃：", dayofRemind3);
		    }
		}
		if (Integer.parseInt(status[4]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind4 = ((Integer.valueOf(remindId) + 1) * 1000) + 4;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind4, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周四闹铃：", dayofRemind4);
		    }
		}
		if (Integer.parseInt(status[5]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind5 = ((Integer.valueOf(remindId) + 1) * 1000) + 5;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind5, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周五闹铃：", dayofRemind5);
		    }
		}
		if (Integer.parseInt(status[6]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind6 = ((Integer.valueOf(remindId) + 1) * 1000) + 6;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind6, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周六闹铃：", dayofRemind6);
		    }
		}
		if (Integer.parseInt(status[7]) == 1) {
		    Intent intent = new Intent((context.getPackageName().toString()));
		    int dayofRemind7 = ((Integer.valueOf(remindId) + 1) * 1000) + 7;
		    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, dayofRemind7, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		    if (alarmMgr != null) {
			alarmMgr.cancel(alarmIntent);
			Log.e("取消周日闹铃：", dayofRemind7);
		    }
		}
	    }
	}
    }

    /**
     * Formats epoch milliseconds in the default locale and time zone, with milliseconds and the
     * weekday name, for the log lines. A new SimpleDateFormat is built on each call, so no
     * instance is shared.
     */
    public static String formateDateStr(long time) {
	DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS EE");
	return df2.format(time);
    }

}
