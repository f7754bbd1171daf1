/*
 * End-to-end tests of phone appointments against the backend. The first test logs in, signs the
 * phone package, and walks the service hub to the new-booking screen and its confirmation. It
 * checks the success toast, then reopens the hub, waits for one row in the booked state and
 * cancels it through the row's process button and dialog. The second test inserts a booked record
 * directly and calls the appointment tab's private process listener by reflection. After
 * confirming the dialog, it queries the server for the user's appointments with "4". The rows and
 * status helpers read the pull-to-refresh list through its adapter, skipping header and footer
 * views.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.adapter.AppointmentListViewAdapter;
import com.valredor.yundimember.activity.myhealthservice.MyAppointmentFragment;
import com.valredor.yundimember.activity.myhealthservice.MyService2Activity;
import com.valredor.yundimember.activity.myhealthservice.ServiceJobs;
import com.valredor.yundimember.activity.myhealthservice.change.appointment.ConfirmPhoneAppointmentActivity;
import com.valredor.yundimember.activity.myhealthservice.change.appointment.NewPhoneAppointmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A phone appointment is booked through the appointment screens and cancelled from their list. */
public class BookAndCancelAppointmentTest extends AppTestBase {

    /** The user's studio has signed the phone-consultation package for the user. */
    static void signPhonePackage() throws InterruptedException {
        // The open-service request names package "1" for the current user; the operator id is a
        // fixed value.
        SCSubmitOpenServiceModel open = new SCSubmitOpenServiceModel();
        open.setOperatorId("00000000");
        open.setServicePackId("1");
        // The user id comes from the stored user info, so ServiceJobs.login must have run first,
        // as it does in the test.
        open.setUserId(Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId());
        // The openService callback lands in answer, which ok then checks.
        Result answer = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).openService(open, answer, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(answer);
    }

    /**
     * Returns 0 while no adapter is set, so polling before the first load reads as no rows.
     * Otherwise it counts data rows only; for example, an adapter count of 3 with one header and
     * one footer gives 1.
     */
    private static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /**
     * Builds a fresh view for the first data row, at the header count, and reads its status label.
     * Callers make sure a row exists first.
     */
    private static String status(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // A null convertView makes the adapter inflate a new row, so this reads bound data
        // whatever is on screen.
        View row = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        return ((TextView) row.findViewById(R.id.tv_list_item_phone_appointment_status)).getText().toString();
    }

    @Test
    public void bookedPhoneAppointmentIsListedAndCancelled() throws Exception {
        ServiceJobs.login();
        signPhonePackage();
        // Index 1 of this array is the booked label and index 4 the cancelled label. The second
        // test's server query uses "4" as well.
        String[] states = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bookingstatusitems);

        // service choice: the add button of the phone tab asks the server for the bookable services
        final MyServiceChangeActivity hub = Robolectric.buildActivity(MyServiceChangeActivity.class).setup().get();
        hub.findViewById(R.id.iv_fragment_phone_appointment_add).performClick();
        // A one-element array lets the anonymous condition store the intent. It stops calling
        // getNextStartedActivity once one is found, because each call consumes the started intent.
        final Intent[] next = new Intent[1];
        ServiceJobs.waitUntil("booking screen opened", new ServiceJobs.Condition() {
            public boolean met() {
                return next[0] != null || (next[0] = shadowOf(hub).getNextStartedActivity()) != null;
            }
        });
        // The phone tab's add button must lead to the new-booking screen once the server has
        // answered.
        assertEquals(NewPhoneAppointmentActivity.class.getName(), next[0].getComponent().getClassName());

        // staff and time are preset (first staff, this time tomorrow); the booking goes to its confirmation
        NewPhoneAppointmentActivity booking = Robolectric.buildActivity(NewPhoneAppointmentActivity.class, next[0]).setup().get();
        // Submitting without edits books with the preset staff and time.
        booking.findViewById(R.id.btn_activity_new_phone_appointment_submit).performClick();
        Intent confirmIntent = shadowOf(booking).getNextStartedActivity();
        assertEquals(ConfirmPhoneAppointmentActivity.class.getName(), confirmIntent.getComponent().getClassName());
        final ConfirmPhoneAppointmentActivity confirm = Robolectric.buildActivity(ConfirmPhoneAppointmentActivity.class, confirmIntent).setup().get();
        confirm.findViewById(R.id.btn_activity_confirm_phone_appointment_submit).performClick();
        ServiceJobs.waitUntil("booked", new ServiceJobs.Condition() {
            public boolean met() {
                return confirm.isFinishing();
            }
        });
        // Once the confirm screen finishes, the latest toast must be the success title.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appointment_success_tip_title), ShadowToast.getTextOfLatestToast());

        // the list shows the booking; its process button cancels it after the dialog
        MyServiceChangeActivity list = Robolectric.buildActivity(MyServiceChangeActivity.class).setup().get();
        final PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.ptrlv_fragment_phone_appointment);
        ServiceJobs.waitUntil("booking listed", new ServiceJobs.Condition() {
            public boolean met() {
                return rows(rows) == 1;
            }
        });
        // Waiting for exactly one row before reading its status ensures status has a row to build.
        assertEquals(states[1], status(rows));
        ListView view = rows.getRefreshableView();
        // The row built here carries the adapter's process click handler, so clicking its button
        // reaches the screen's cancel flow.
        View row = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        row.findViewById(R.id.tv_list_item_phone_appointment_process).performClick();
        // Idling lets the confirmation dialog show before it is fetched as the latest alert
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is stored in a final local so the anonymous condition can read it.
        final String cancelled = states[4];
        ServiceJobs.waitUntil("booking cancelled", new ServiceJobs.Condition() {
            public boolean met() {
                // The row count stays 1: cancelling changes the row's status rather than removing
                // it. The count check also keeps status from reading an empty list.
                return rows(rows) == 1 && cancelled.equals(status(rows));
            }
        });
    }

    @Test
    public void bookedAppointmentClosedFromMyServicesIsCancelled() throws Exception {
        ServiceJobs.login();
        String userId = Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId();
        // Routes.insert is reached by reflection and stores the record as the server would.
        Method insert = Class.forName("backend.Routes").getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        // Status "1" is the booked state, matching the label the first test reads at index 1.
        rec.addProperty("bookingStatus", "1");
        rec.addProperty("serviceUnit", "1");
        rec.addProperty("bookingTime", "2026-01-02 10:00");
        insert.invoke(null, "booking", rec);
        SCAppointmentModel booked = new SCAppointmentModel();
        // The id is read back after insert, which adds bookingId to the record.
        booked.setBookingId(rec.get("bookingId").getAsString());
        booked.setUserId(userId);
        booked.setBookingStatus(1);
        // The model mirrors the inserted record, because the listener takes the appointment from
        // the view's tag.
        booked.setServiceUnit("1");

        // the appointments tab of my services; its row's process button carries the appointment
        MyService2Activity services = Robolectric.buildActivity(MyService2Activity.class).setup().get();
        // The right radio button switches to the appointments tab; the idle commits the fragment
        // before it is looked up by its class-name tag.
        services.findViewById(R.id.top_member_remind_rigth_radiobtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyAppointmentFragment tab = (MyAppointmentFragment) services.getSupportFragmentManager().findFragmentByTag(MyAppointmentFragment.class.getName());
        // The private listener field is read so the tab's process action can be run without a list
        // row.
        Field process = MyAppointmentFragment.class.getDeclaredField("mOnProcessClickListener");
        process.setAccessible(true);
        // A new button tagged with the booking stands in for a row's process button as the clicked
        // view.
        Button button = new Button(services);
        button.setTag(booked);
        ((AppointmentListViewAdapter.OnProcessClickListener) process.get(tab)).onClick(button);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceJobs.waitUntil("closed", new ServiceJobs.Condition() {
            public boolean met() {
                // Success is judged only by this exact toast text.
                return "关闭成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        Result cancelled = new Result();
        // Asks the server for the user's appointments with "4". Exactly one result means the
        // closed booking now carries that status.
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getAppointment(null, userId, "4", null, 1, 10, cancelled, SCEnum.STYLE_GETDATA.SERVERONLY);
        assertEquals(1, ((List<?>) ok(cancelled).data).size());
    }
}
