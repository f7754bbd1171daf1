/*
 * Base for the app tests: it starts the backend once per class, gives each test fresh SDK
 * singletons bound to the current Robolectric Application, and supplies helpers that wait on SDK
 * callbacks. An SDK call answers into a Result; await polls it while draining the main looper, and
 * ok also fails on an error answer. registerAccount and registerAndLogin chain these calls as the
 * screens do, so that subclasses can start from a logged-in user.
 */
package com.valredor.yundimember;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.api.SCHealthDataLocal;
import com.valredor.sdk.api.SCSDKCore;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend replacement (stubs/) is up before Robolectric starts the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.ensureStarted();
    }

    /** Each test is a new process: the SDK's singletons would keep an earlier test's Application. */
    @Before
    public void newProcess() throws Exception {
        // Each pair is a class and its static field; nulling the field drops the instance, so
        // nothing from the previous test survives into init.
        for (Object[] singleton : new Object[][]{{SCSDKOpenAPI.class, "instance"}, {ValredorAPIImpl.class, "singleton"},
                {SCSDKCore.class, "instance"}, {SCHealthDataLocal.class, "instance"}, {SCDBHelper.class, "mInstance"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // init comes after the reset, so it starts from empty singleton fields.
        ValredorSDKAgent.init(RuntimeEnvironment.getApplication());
    }

    /** The first answer of one SDK call. */
    public static class Result implements SCResultInterface {
        /**
         * volatile, because await reads the flag on the test thread while a callback may set it on
         * another thread.
         */
        public volatile boolean done;
        public Object data;
        public SCError error;

        @Override
        public <T> void onSuccess(T result, SCSuccess success, SCError error) {
            // Only the first answer is kept; a later success or failure is ignored.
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

        /**
         * Finish and cancel carry no data, so they neither complete nor change the result.
         */
        @Override
        public void onFinish(SCSuccess success, SCError error) {
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }
    }

    /** Runs the main looper until the call has answered (network threads post back to it). */
    public static Result await(Result result) throws InterruptedException {
        // At most 500 rounds of idling plus a 20 ms sleep, about ten seconds, before giving up.
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the SDK", result.done);
        return result;
    }

    /** The call's answer, which must not be an error. */
    public static Result ok(Result result) throws InterruptedException {
        await(result);
        // The error's text becomes the failure message, so a failed call shows why.
        assertNull(result.error == null ? null : result.error.toString(), result.error);
        return result;
    }

    /** A new account, registered with the verification code the server sends, as the app does it. */
    public static void registerAccount(String phone, String password, String name) throws InterruptedException {
        SCSDKOpenAPI api = SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
        Result code = new Result();
        api.userRequestVerfityMsg(phone, "86", code);
        Result register = new Result();
        // ok(code) runs while the arguments are evaluated, so register is called only after the
        // code request has answered, and it takes the code from that answer's data.
        api.userRegister(phone, password, name, (String) ok(code).data, "device-1", register);
        ok(register);
    }

    /** A user registered and logged in through the SDK, as the app does it. */
    public static SCUserModel registerAndLogin(String phone, String password) throws InterruptedException {
        registerAccount(phone, password, "Tester");
        Result login = new Result();
        SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).userLogin(phone, password, "device-1", login);
        // Login answers with the user model as its data.
        return (SCUserModel) ok(login).data;
    }
}
