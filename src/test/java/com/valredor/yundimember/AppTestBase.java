package com.valredor.yundimember;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.api.SCHealthDataLocal;
import com.valredor.sdk.api.SCSDKCore;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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
        for (Object[] singleton : new Object[][]{{SCSDKOpenAPI.class, "instance"}, {ValredorAPIImpl.class, "singleton"},
                {SCSDKCore.class, "instance"}, {SCHealthDataLocal.class, "instance"}, {SCDBHelper.class, "mInstance"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ValredorSDKAgent.init(RuntimeEnvironment.getApplication());
    }
}
