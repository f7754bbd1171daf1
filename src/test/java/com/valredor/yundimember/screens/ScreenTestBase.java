/*
 * Gives screen tests a freshly registered, logged-in user before each test, plus a helper that
 * pumps the main looper until a condition holds.
 */
package com.valredor.yundimember.screens;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.AppTestBase;

import org.junit.Before;

import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens against the backend replacement, with a user registered and logged in as the app does it. */
public abstract class ScreenTestBase extends AppTestBase {

    protected SCUserModel mUser;

    @Before
    public void loginUser() throws Exception {
        // The random tail is 10000000 to 99999998, so the login is always eleven digits starting
        // with 139, and repeated runs rarely reuse an account.
        mUser = registerAndLogin("139" + (10000000 + new Random().nextInt(89999999)), "secret1");
    }

    /** Runs the main looper until the condition holds (network threads post back to it). */
    static void waitFor(Condition condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about ten seconds, which gives background
        // threads time to post their callbacks.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a last round that made it true still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.holds());
    }

    interface Condition {
        boolean holds();
    }
}
