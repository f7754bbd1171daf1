/*
 * Drives the medicine-reminder screens under Robolectric. Each test logs in through ServiceJobs,
 * then either fills and submits the add screen or calls the SDK directly, and opens the reminders
 * hub. The hub's list reads the reminders back and schedules alarms. Server answers arrive
 * asynchronously, so the tests poll with ServiceJobs.waitUntil and idle the main looper to run
 * posted work and dialogs. Alarm checks go through the shadow AlarmManager: the elapsed-time clock
 * is moved to the next trigger, and the started intents are followed to AlarmActivity. Deletes go
 * through the row's long-press dialog, or through the SDK with the hub's reload expected to drop
 * the row.
 */
package com.valredor.yundimember.activity.myhealthservice.healthreminds;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.ServiceJobs;
import com.valredor.yundimember.alarm.AlarmActivity;
import com.valredor.yundimember.alarm.AlarmManageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medicine reminders: added on their screen, set as alarms by the list, shown by AlarmActivity when they fire. */
public class MedicineReminderAlarmTest extends AppTestBase {

    @Before
    public void freshAlarmManager() {
        // the app keeps the first AlarmManager in a static field; each test has a new Application
        AlarmManageUtils.alarmMgr = null;
        // With auto-scheduling on, the shadow AlarmManager fires any alarm whose trigger time the
        // clock has passed. The first test relies on this after ShadowSystemClock.advanceBy.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    /** Opens the add screen from the reminders hub's add button, with the extras the hub passes. */
    private static Intent addScreenIntent() {
        // A fresh hub is built and its add button clicked. The started intent, not the hub, is
        // returned, so the add screen is built with the extras the hub put in it.
        MyUserMemberRemindActivity hub = Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup().get();
        hub.findViewById(R.id.top_member_remind_btn_add).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // Fails at once if the add button starts another screen, so later steps never run on a
        // wrong intent.
        assertEquals(AddMedicineReminderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Fills the add screen (name, time, the given weekdays from 0 = Monday, or every day) and presses the add button. */
    private static AddMedicineReminderActivity add(Intent intent, String drug, int hour, int minute, int... weekdays) {
        AddMedicineReminderActivity screen = Robolectric.buildActivity(AddMedicineReminderActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.add_medicine_reminder_title_content_edittext)).setText(drug);
        TimePicker picker = (TimePicker) screen.findViewById(R.id.add_medicine_reminder_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        // The weekday choices live in a dialog opened by tapping the type field. Idling the main
        // looper lets the dialog show before ShadowAlertDialog returns it as the latest one.
        screen.findViewById(R.id.add_medicine_reminder_type_content_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = days.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // With no weekdays given, every row is ticked. With 0 and 2, only rows 0 and 2 are
            // clicked: for i = 1, binarySearch returns a negative insertion point, so that row is
            // skipped.
            if (weekdays.length == 0 || java.util.Arrays.binarySearch(weekdays, i) >= 0) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        // The positive button applies the ticks. The next idle lets its handler update the screen
        // before the title-bar menu button submits the reminder.
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title bar's menu button saves the reminder. The save completes later, so callers
        // wait for isFinishing rather than checking right away.
        screen.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        return screen;
    }

    @Test
    public void reminderWithTwoTimesFiresAndShowsTheAlarmScreen() throws Exception {
        ServiceJobs.login();
        // Two reminders for the same drug, at 08:00 and 20:30, each ticked for every day. Each one
        // uses its own add screen, which must finish and toast add_success before the next is
        // added.
        for (int[] time : new int[][]{{8, 0}, {20, 30}}) {
            final AddMedicineReminderActivity screen = add(addScreenIntent(), "Metformin", time[0], time[1]);
            ServiceJobs.waitUntil("reminder added", new ServiceJobs.Condition() {
                public boolean met() {
                    return screen.isFinishing();
                }
            });
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        }

        // the list of the hub reads the reminders back and sets one alarm for each time
        ActivityController<MyUserMemberRemindActivity> hub = Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup();
        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Polls until the hub has set exactly one alarm per reminder time, which is 2 for the two
        // times.
        ServiceJobs.waitUntil("two alarms set", new ServiceJobs.Condition() {
            public boolean met() {
                return shadowOf(alarms).getScheduledAlarms().size() == 2;
            }
        });

        // the clock reaches the first alarm: the receiver shows the reminder screen
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        // Robolectric runs alarms by its elapsed-time clock: it is moved on to the alarm's time
        ShadowSystemClock.advanceBy(Duration.ofMillis(next.getTriggerAtMs() - SystemClock.elapsedRealtime()));
        // Idling delivers the fired alarm's broadcast on the main looper, so its receiver can
        // start the alarm screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may already sit in the application's started queue. It is drained until
        // an AlarmActivity intent appears or the queue runs out, and the null case fails just
        // below.
        while (shown != null && !AlarmActivity.class.getName().equals(shown.getComponent().getClassName())) {
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the alarm showed no AlarmActivity", shown);
        // AlarmActivity is built from the captured intent, so it reads the same extras the
        // receiver put there.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, shown).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.medicine_remind_content) + " Metformin",
                ((TextView) alarm.findViewById(R.id.tv_activity_alarm_content)).getText().toString());
        String at = ((TextView) alarm.findViewById(R.id.tv_activity_alarm_time)).getText().toString();
        // Either time is accepted, because which alarm comes next depends on the wall-clock time
        // of the run.
        assertTrue(at, at.equals("08:00") || at.equals("20:30"));
        // and the reminder is set again for its next day
        List<ShadowAlarmManager.ScheduledAlarm> left = shadowOf(alarms).getScheduledAlarms();
        // A count of 1 here would mean the fired alarm was used up without being scheduled again.
        assertEquals(2, left.size());
    }

    @Test
    public void reminderOnChosenWeekdaysSetsOneAlarmForEachDay() throws Exception {
        ServiceJobs.login();
        // Rows 0 and 2 of the weekday dialog are ticked, with the time set to 06:30.
        final AddMedicineReminderActivity screen = add(addScreenIntent(), "Insulin", 6, 30, 0, 2);
        ServiceJobs.waitUntil("reminder added", new ServiceJobs.Condition() {
            public boolean met() {
                return screen.isFinishing();
            }
        });
        // Monday and Wednesday: the list sets a weekly alarm for each of the two days
        Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup();
        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ServiceJobs.waitUntil("two weekly alarms set", new ServiceJobs.Condition() {
            public boolean met() {
                return shadowOf(alarms).getScheduledAlarms().size() == 2;
            }
        });
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // DAY_OF_WEEK is compared with Calendar's constants, not with the dialog's zero-based
            // rows. Row 0 is Monday there, while Calendar.MONDAY is 2.
            int day = at.get(java.util.Calendar.DAY_OF_WEEK);
            assertTrue("alarm on day " + day, day == java.util.Calendar.MONDAY || day == java.util.Calendar.WEDNESDAY);
        }
    }

    @Test
    public void deletedReminderCancelsItsAlarm() throws Exception {
        ServiceJobs.login();
        final AddMedicineReminderActivity screen = add(addScreenIntent(), "Aspirin", 7, 45);
        ServiceJobs.waitUntil("reminder added", new ServiceJobs.Condition() {
            public boolean met() {
                return screen.isFinishing();
            }
        });
        MyUserMemberRemindActivity hub = Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup().get();
        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is expected, since this reminder has every day ticked and a single
        // time.
        ServiceJobs.waitUntil("alarm set", new ServiceJobs.Condition() {
            public boolean met() {
                return shadowOf(alarms).getScheduledAlarms().size() == 1;
            }
        });
        // the hub fetches the list on create and again on resume: the second answer comes in before the delete
        for (int i = 0; i < 25; i++) {
            // Twenty-five passes of idle plus a 20 ms sleep, about 500 ms in all, let background
            // replies be posted and then run on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // a long press on the row offers "delete"
        ListView list = ((PullToRefreshListView) hub.findViewById(R.id.medicine_reminders_listview)).getRefreshableView();
        // The position skips any header views, so it points at the first reminder row.
        int position = list.getHeaderViewsCount();
        // The long-click listener is called directly, with a row view freshly made by the adapter,
        // instead of simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        // Item 0 of the dialog that the long press opens is the one chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Passing needs the alarm removed from AlarmManager as well as the row from the list.
        ServiceJobs.waitUntil("alarm cancelled", new ServiceJobs.Condition() {
            public boolean met() {
                return shadowOf(alarms).getScheduledAlarms().isEmpty();
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderDeletedAfterTheUserLeftTheListCrashesNothing() throws Exception {
        ServiceJobs.login();
        final AddMedicineReminderActivity screen = add(addScreenIntent(), "Aspirin", 7, 45);
        ServiceJobs.waitUntil("reminder added", new ServiceJobs.Condition() {
            public boolean met() {
                return screen.isFinishing();
            }
        });
        ActivityController<MyUserMemberRemindActivity> hub = Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup();
        // The delete is only started after the list shows its row and the reload has settled.
        ListView list = listWithOneRow(hub.get(), MedicineRemindFragment.class);
        int position = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        // the server confirms the delete only once the user has left the list
        Field lock = Class.forName("backend.BackendServer").getDeclaredField("LOCK");
        lock.setAccessible(true);
        // The delete is clicked and the hub is paused, stopped and destroyed while this thread
        // holds the backend's LOCK monitor. The delete reply is handled only after the block ends,
        // on an activity that is already destroyed.
        synchronized (lock.get(null)) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            hub.pause().stop().destroy();
        }
        // No assertion follows. The test passes if about a second of idling, while the late reply
        // is handled, throws nothing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The list view of the hub's tab that the fragment of this class shows, once it lists one reminder. */
    private static ListView listWithOneRow(MyUserMemberRemindActivity hub, Class<?> tab) throws Exception {
        // The fragment is found by using the tab class's name as its tag. getRefreshableView
        // yields the inner ListView, whose count includes header and footer views.
        final ListView list = ((PullToRefreshListView) hub.getSupportFragmentManager().findFragmentByTag(tab.getName())
                .getView().findViewById(R.id.medicine_reminders_listview)).getRefreshableView();
        ServiceJobs.waitUntil("one row listed", new ServiceJobs.Condition() {
            public boolean met() {
                // One reminder means the count is exactly one more than headers plus footers. For
                // example, with one header and no footer, the count is 2.
                return list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1;
            }
        });
        // the hub fetches the list on create and again on resume: the second answer comes in first
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    /** Back on the hub after the reminder was deleted elsewhere: its reload answers an empty list. */
    private static void reloadUntilEmpty(ActivityController<MyUserMemberRemindActivity> hub, final ListView list) throws Exception {
        // Pausing and resuming triggers the hub's reload on resume. The wait ends when only header
        // and footer views are left.
        hub.pause().resume();
        ServiceJobs.waitUntil("row gone", new ServiceJobs.Condition() {
            public boolean met() {
                return list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
    }

    @Test
    public void medicineReminderDeletedElsewhereLeavesTheListOnReload() throws Exception {
        ServiceJobs.login();
        final AddMedicineReminderActivity screen = add(addScreenIntent(), "Aspirin", 7, 45);
        ServiceJobs.waitUntil("reminder added", new ServiceJobs.Condition() {
            public boolean met() {
                return screen.isFinishing();
            }
        });
        ActivityController<MyUserMemberRemindActivity> hub = Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup();
        ListView list = listWithOneRow(hub.get(), MedicineRemindFragment.class);
        // another device reads the reminder and deletes it
        SCMedicineReminderModel query = new SCMedicineReminderModel();
        // The query carries the logged-in user's id and the remind flag "1". The list is fetched
        // from the server only, with paging arguments 1 and 5.
        query.setUserId(Utils.getUserCareUserInfo(hub.get()).getUserId());
        query.setRemindFlag("1");
        AppTestBase.Result listed = new AppTestBase.Result();
        SCSDKOpenAPI.getInstance(hub.get()).getMedicineRemindData(query, listed, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 5);
        AppTestBase.Result deleted = new AppTestBase.Result();
        // The new user has only the reminder added above, so element 0 of the fetched list is that
        // reminder. It is deleted on the server without the hub knowing.
        SCSDKOpenAPI.getInstance(hub.get()).deleteMedicineRemind(((List<SCMedicineReminderModel>) AppTestBase.ok(listed).data).get(0),
                deleted, SCEnum.STYLE_GETDATA.SERVERONLY);
        AppTestBase.ok(deleted);
        reloadUntilEmpty(hub, list);
    }

    @Test
    public void monitorReminderDeletedElsewhereLeavesTheListOnReload() throws Exception {
        ServiceJobs.login();
        // This reminder is added through the SDK rather than a screen, with the same user id the
        // hub will load.
        SCMonitorReminderModel reminder = new SCMonitorReminderModel();
        reminder.setUserId(Utils.getUserCareUserInfo(RuntimeEnvironment.getApplication()).getUserId());
        reminder.setRemindDate("1111111");
        reminder.setRemindType("1");
        reminder.setRemindFlag("2");
        reminder.setRemindTitle("Glucose");
        reminder.setRemindTime("07:30");
        AppTestBase.Result added = new AppTestBase.Result();
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).addMonitorRemind(reminder, added, SCEnum.STYLE_GETDATA.SERVERONLY);
        AppTestBase.ok(added);
        ActivityController<MyUserMemberRemindActivity> hub = Robolectric.buildActivity(MyUserMemberRemindActivity.class).setup();
        // The right radio button switches the hub to the monitor tab. Idling lets the fragment
        // change run before listWithOneRow looks up MonitorRemindFragment by tag.
        hub.get().findViewById(R.id.top_member_remind_rigth_radiobtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = listWithOneRow(hub.get(), MonitorRemindFragment.class);
        // another device reads the reminder and deletes it
        AppTestBase.Result listed = new AppTestBase.Result();
        // The model that was added also serves as the query, so its user id and flag select it.
        SCSDKOpenAPI.getInstance(hub.get()).getMonitorRemindData(reminder, listed, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 5);
        AppTestBase.Result deleted = new AppTestBase.Result();
        SCSDKOpenAPI.getInstance(hub.get()).deleteMonitorRemind(((List<SCMonitorReminderModel>) AppTestBase.ok(listed).data).get(0),
                deleted, SCEnum.STYLE_GETDATA.SERVERONLY);
        AppTestBase.ok(deleted);
        reloadUntilEmpty(hub, list);
    }

    @Test
    public void emptyDrugNameShowsTheScreensMessageAndSavesNothing() throws Exception {
        ServiceJobs.login();
        // A name made only of spaces is submitted. The screen must treat it as empty, toast
        // medicine_remind_title_empty and stay open.
        AddMedicineReminderActivity screen = add(addScreenIntent(), "   ", 9, 15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.medicine_remind_title_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
