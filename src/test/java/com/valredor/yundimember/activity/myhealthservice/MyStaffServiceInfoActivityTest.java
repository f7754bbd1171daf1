/*
 * Runs MyStaffServiceInfoActivity against the server through the SDK. Each test registers and logs
 * in a fresh phone number and opens the screen with an empty service model. It waits for two staff
 * rows, then drags the pull-to-refresh list with synthetic touch events. A pull down must reload
 * to the same two rows rather than appending, and a pull up from the last row must end with the
 * rows unchanged. Every wait goes through waitUntil, which runs the main looper so callbacks
 * posted back from other threads get delivered.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service staff list loads from the server and reloads when it is pulled. */
@Config(application = YunDiApplication.class)
public class MyStaffServiceInfoActivityTest extends AppTestBase {

    /**
     * A yes/no check that waitUntil polls; callers pass anonymous classes reading the test's own
     * state.
     */
    interface Condition {
        boolean met();
    }

    /**
     * At most 500 rounds of idle plus 20 ms sleep, about 10 seconds, before failing with "timed
     * out"; the condition is tested before each round, so one already met returns at once.
     */
    private static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.met());
    }

    /** Registers an account with the code the server issues and logs it in through the SDK. */
    private static void login() throws InterruptedException {
        // Nanoseconds / 1000 gives microseconds, and % 10^8 with zero padding gives eight digits:
        // 1234567890123 ns becomes 34567890, so the phone is "13734567890", a number that differs
        // from run to run so registration meets no existing account.
        final String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        // One-slot arrays let the anonymous callback store values the enclosing method reads,
        // since captured locals must be effectively final.
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        SCResultInterface result = new SCResultInterface() {
            public <T> void onSuccess(T value, SCSuccess success, SCError error) {
                // Only the verification request's value is used later, as the code string passed
                // to userRegister.
                answer[0] = value;
                done[0] = true;
            }

            public void onFailure(SCSuccess success, SCError error, Throwable t) {
                // Any failed step fails the test with the SDK's error text.
                throw new AssertionError("request failed: " + error);
            }

            public void onFinish(SCSuccess success, SCError error) {
            }

            public void onCancle(SCSuccess success, SCError error) {
            }
        };
        Condition answered = new Condition() {
            public boolean met() {
                return done[0];
            }
        };
        SCSDKOpenAPI sdk = SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
        sdk.userRequestVerfityMsg(phone, "86", result);
        // Each step waits for its own answer and then clears done, so the previous step's true
        // cannot satisfy the next wait.
        waitUntil(answered);
        done[0] = false;
        sdk.userRegister(phone, "pass1234", "Tester", (String) answer[0], "device", result);
        waitUntil(answered);
        done[0] = false;
        sdk.userLogin(phone, "pass1234", result);
        waitUntil(answered);
    }

    /**
     * The empty model fills the "servicemodel" extra the screen reads; setup() takes the activity
     * through create, start and resume.
     */
    private static MyStaffServiceInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStaffServiceInfoActivity.class)
                .putExtra("servicemodel", new SCPurchseServiceModel());
        return Robolectric.buildActivity(MyStaffServiceInfoActivity.class, intent).setup().get();
    }

    /** Drags a finger down (dy > 0) or up over the list and lets go. */
    private static void pull(PullToRefreshListView list, float dy) {
        // Every event shares the down time t; the moves are 10 ms apart and the up comes at t+50.
        long t = SystemClock.uptimeMillis();
        // Down pulls start near the top (y=20) and up pulls near the bottom (y=780), so a drag of
        // 600 stays within the list's height; x stays at 50.
        float x = 50, y = dy > 0 ? 20 : 780;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps: for dy=600 the moves reach y=170, 320, 470 and 620, and the up
            // lands at 620.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // Header and footer views count in the adapter but are not data, so they are subtracted to
        // leave only staff rows.
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void pullingDownReloadsTheStaffInsteadOfAddingThem() throws InterruptedException {
        login();
        MyStaffServiceInfoActivity activity = open();
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.myservice_staff_list_lv);
        waitUntil(new Condition() {
            public boolean met() {
                // The first load must settle on exactly two rows before any pull.
                return rows(list) == 2;
            }
        });

        pull(list, 600);
        // Checked right after the up event, before the looper runs again, so it shows the gesture
        // itself started the refresh.
        assertTrue("the pull started no refresh", list.isRefreshing());
        waitUntil(new Condition() {
            public boolean met() {
                return !list.isRefreshing();
            }
        });
        // Still two rows: a refresh that appended instead of replacing would leave four.
        assertEquals(2, rows(list));
    }

    @Test
    public void pullingUpAsksForTheNextPageAndKeepsTheRows() throws InterruptedException {
        login();
        MyStaffServiceInfoActivity activity = open();
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.myservice_staff_list_lv);
        waitUntil(new Condition() {
            public boolean met() {
                return rows(list) == 2;
            }
        });

        // scrolled to the end, a pull up asks for the next page; the server has none, so the
        // two rows stay and the refresh ends
        ListView view = list.getRefreshableView();
        // Selecting the last item and idling lets the list settle at its end before the pull up.
        view.setSelection(view.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, -600);
        assertTrue("the pull started no refresh", list.isRefreshing());
        waitUntil(new Condition() {
            public boolean met() {
                return !list.isRefreshing();
            }
        });
        // Two rows means the empty next page neither added nor removed anything.
        assertEquals(2, rows(list));
    }
}
