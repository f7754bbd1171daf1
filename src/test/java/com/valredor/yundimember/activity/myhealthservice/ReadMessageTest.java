/*
 * Gives a new user two message-centre notices by signing package "1" and booking an appointment on
 * it through ValredorAPIImpl. It checks that the server counts 2 unread, then opens
 * MessageCenterAcvitity. Each of its two rows must show the unread dot and open
 * MessageDetailActivity when clicked. The dot must be hidden once the detail screen has been
 * built. The titles from the detail screens fix the order, the appointment notice before the
 * service notice, and the server's unread count must then fall to 0.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCAddAppointmentModel;
import com.valredor.sdk.model.SCAppointmentServiceModel;
import com.valredor.sdk.model.SCMessageCountModel;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The notices of the message centre (a service opened, an appointment booked) are listed under messages with a red dot and count as read once opened. */
public class ReadMessageTest extends AppTestBase {

    /**
     * Asks the server for the message count and returns the first entry's count; a failed request
     * fails in ok(), and an empty list would throw at get(0).
     */
    private static int unread(String userId) throws InterruptedException {
        Result count = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getMessageCount("C001", userId, "00", count, SCEnum.STYLE_GETDATA.SERVERONLY);
        return ((List<SCMessageCountModel>) ok(count).data).get(0).getMsgCount();   // "00": all kinds, as the home page's badge asks
    }

    private static ImageView dot(ListView list, int position) {
        // Builds a fresh row view from the adapter on every call, so the dot reflects the
        // adapter's current data rather than an old view.
        return (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.iv_unread);
    }

    @Test
    public void openedMessagesAreShownAndCountAsRead() throws Exception {
        ServiceJobs.login();
        final String userId = Utils.getUserInfo(RuntimeEnvironment.getApplication()).getUserId();
        // a signed package and a booking on it: the server sends the user a service notice and an appointment notice
        SCSubmitOpenServiceModel open = new SCSubmitOpenServiceModel();
        open.setServicePackId("1");
        open.setUserId(userId);
        Result opened = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).openService(open, opened, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(opened);
        Result services = new Result();
        // Lists the services bookable under the opened package; the first one supplies the order
        // service id and staff person id the booking needs.
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getAppointmentService("1", userId, services, SCEnum.STYLE_GETDATA.SERVERONLY);
        SCAppointmentServiceModel service = ((List<SCAppointmentServiceModel>) ok(services).data).get(0);
        SCAddAppointmentModel booking = new SCAddAppointmentModel();
        booking.setUserId(userId);
        booking.setOrderServiceId(service.getOrderServiceId());
        booking.setPersonid(service.getServicePersonId());
        booking.setBookingType("1");
        booking.setBookingTime("2030-01-02 09:30");
        Result booked = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).addAppointment(booking, booked, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(booked);
        // Both notices exist and are unread before the centre opens, so the later drop to 0 can
        // only come from opening them.
        assertEquals(2, unread(userId));

        MessageCenterAcvitity centre = Robolectric.buildActivity(MessageCenterAcvitity.class).setup().get();
        final ListView list = ((PullToRefreshListView) centre.findViewById(R.id.msg_alert_listview)).getRefreshableView();
        ServiceJobs.waitUntil("notices listed", new ServiceJobs.Condition() {
            public boolean met() {
                // Two data rows, one per notice, after header and footer views are subtracted.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        List<String> titles = new ArrayList<String>();
        // Walks the two data rows, starting at the first position after the headers.
        for (int position = list.getHeaderViewsCount(); position < list.getHeaderViewsCount() + 2; position++) {
            assertEquals(View.VISIBLE, dot(list, position).getVisibility());   // the unread row's red dot
            assertNotNull(dot(list, position).getDrawable());
            // The click must start MessageDetailActivity, and building that screen is what the
            // test treats as reading the message.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
            Intent detail = shadowOf(centre).getNextStartedActivity();
            assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
            MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
            titles.add(((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            // Read again after the detail screen is set up; INVISIBLE hides the dot while keeping
            // its space in the row.
            assertEquals(View.INVISIBLE, dot(list, position).getVisibility());   // hidden once read
        }
        // The booking's notice, made second, is listed above the package's notice.
        assertEquals(Arrays.asList("Appointment", "Service"), titles);
        // Polled with the bounded wait, so the count is asked of the server again until it reaches
        // 0.
        ServiceJobs.waitUntil("messages read", new ServiceJobs.Condition() {
            public boolean met() {
                try {
                    return unread(userId) == 0;
                } catch (InterruptedException e) {
                    // met() cannot throw a checked exception, so the interrupt is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
