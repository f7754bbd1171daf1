package com.valredor.yundimember.activity.myhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.start.AppStart;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the health tests: a fresh SDK per test, a user registered and logged in through the SDK. */
public abstract class MyHealthTestBase extends AppTestBase {

    protected SCUserModel mUser;

    static class Result implements SCResultInterface {
        volatile boolean done;
        Object data;
        SCError error;

        @Override
        public <T> void onSuccess(T result, SCSuccess success, SCError error) {
            if (!done) { data = result; done = true; }
        }

        @Override
        public void onFailure(SCSuccess success, SCError error, Throwable e) {
            if (!done) { this.error = error; done = true; }
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }
    }

    @Before
    public void login() throws Exception {
        SCSDKOpenAPI api = SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
        String phone = "138" + (10000000 + new Random().nextInt(89999999));
        Result code = new Result();
        api.userRequestVerfityMsg(phone, "86", code);
        Result register = new Result();
        api.userRegister(phone, "secret9", "Tester", (String) await(code).data, "device-1", register);
        await(register);
        Result login = new Result();
        api.userLogin(phone, "secret9", "device-1", login);
        mUser = (SCUserModel) await(login).data;
        assertNotNull(mUser);
    }

    static Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    /** Runs the main looper until the condition holds (network threads post back to it). */
    static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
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
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Drags a ruler (Graduation) until it reads the value, as a finger would: one tick per 8dp. */
    static void dragTo(com.valredor.yundimember.activity.widget.Graduation ruler, int value) {
        float tick = 8 * ruler.getResources().getDisplayMetrics().density;
        float from = 500, to = from - (value - ruler.getValue()) * tick - tick / 2;
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, from, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, to, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, to, 10, 0));
    }

    static String screen(Activity activity) {
        return AppStart.texts(activity.getWindow().getDecorView()).toString();
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
