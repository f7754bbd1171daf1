/*
 * Holds the shared steps of the health tests. Each test registers and logs in a fresh user before
 * it runs. The static helpers open screens on Robolectric's main looper and poll conditions while
 * network threads post back. They also drag the ruler widget, tap a measure page's first item, and
 * count backend readings after the page's cache timer. Every helper idles the main looper itself,
 * so callers can chain them without extra idling.
 */
package com.valredor.yundimember.activity.myhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.start.AppStart;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the health tests: a fresh SDK per test, a user registered and logged in through the SDK. */
public abstract class MyHealthTestBase extends AppTestBase {

    /**
     * The logged-in user, set anew by login before each test.
     */
    protected SCUserModel mUser;

    @Before
    public void login() throws Exception {
        // The suffix runs from 10000000 to 99999998, so each test gets an 11-digit number starting
        // with 138 and almost never meets an account that already exists.
        mUser = registerAndLogin("138" + (10000000 + new Random().nextInt(89999999)), "secret9");
        assertNotNull(mUser);
    }

    /** Runs the main looper until the condition holds (network threads post back to it). */
    static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each of the 150 rounds advances the looper clock 20 ms and sleeps 20 ms of real time:
        // about 3 s of each in all. A condition that never holds uses the whole time and returns
        // false.
        for (int i = 0; i < 150; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));   // runs the frames that lay out lists
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    static boolean waitToast(final String text) throws Exception {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // that follows runs the work it posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Drags a ruler (Graduation) until it reads the value, as a finger would: one tick per 8dp. */
    static void dragTo(com.valredor.yundimember.activity.widget.Graduation ruler, int value) {
        // One tick is 8 dp converted to pixels, so a density of 2 gives 16 px.
        float tick = 8 * ruler.getResources().getDisplayMetrics().density;
        // Moving left raises the value. With tick 8, current value 50 and target 61, the finger
        // goes from 500 to 500 - 88 - 4 = 408; the extra half tick is part of the drag.
        float from = 500, to = from - (value - ruler.getValue()) * tick - tick / 2;
        // A down, a move and an up at 0, 10 and 20 ms on a fixed y form one drag.
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, from, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, to, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, to, 10, 0));
    }

    /** Taps the first item (手动添加) of the measure page shown in the tab and opens the screen it starts. */
    static <T extends Activity> T addOnPage(HealthMeasureFragment measure, int grid, Class<T> type) {
        ((android.widget.AdapterView<?>) measure.getView().findViewById(grid)).performItemClick(null, 0, 0);
        // Only the extras of the started intent are carried over; the screen of the given type is
        // built directly.
        return open(type, shadowOf(measure.getActivity()).getNextStartedActivity().getExtras());
    }

    /** Runs the clock past the measure page's cache timer, gives its uploads time to go out, and counts the readings that read then gets from the backend. */
    static int heldAfterCacheTimer(java.util.function.Consumer<Result> read) throws Exception {
        // Six seconds of looper time pass the page's cache timer, and the full waitFor that
        // follows gives the uploads real time to reach the server.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        waitFor(() -> false);
        Result held = new Result();
        read.accept(held);
        // The data of the read's result is taken as a list, and only its size is returned.
        return ((java.util.List<?>) ok(held).data).size();
    }

    static String screen(Activity activity) {
        // The screen's text, gathered from the whole decor view, is both searched and used as the
        // assertion message.
        return AppStart.texts(activity.getWindow().getDecorView()).toString();
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
