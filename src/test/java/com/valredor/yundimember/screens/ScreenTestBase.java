package com.valredor.yundimember.screens;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.AppTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens against the backend replacement, with a user registered and logged in as the app does it. */
public abstract class ScreenTestBase extends AppTestBase {

    protected SCUserModel mUser;

    /** The first answer of one SDK call. */
    static class Result implements SCResultInterface {
        volatile boolean done;
        Object data;
        SCError error;

        @Override
        public <T> void onSuccess(T result, SCSuccess success, SCError error) {
            if (!done) {
                data = result;
                done = true;
            }
        }

        @Override
        public void onFailure(SCSuccess success, SCError error, Throwable e) {
            if (!done) {
                this.error = error;
                done = true;
            }
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }
    }

    @Before
    public void loginUser() throws Exception {
        SCSDKOpenAPI api = SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        Result code = new Result();
        api.userRequestVerfityMsg(phone, "86", code);
        Result register = new Result();
        api.userRegister(phone, "secret1", "Tester", (String) ok(code).data, "device-1", register);
        ok(register);
        Result login = new Result();
        api.userLogin(phone, "secret1", "device-1", login);
        mUser = (SCUserModel) ok(login).data;
    }

    /** Runs the main looper until the condition holds (network threads post back to it). */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.holds());
    }

    static Result ok(final Result result) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return result.done;
            }
        });
        assertNull(result.error == null ? null : result.error.toString(), result.error);
        return result;
    }

    interface Condition {
        boolean holds();
    }
}
