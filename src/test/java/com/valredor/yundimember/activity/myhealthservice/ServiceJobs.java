/*
 * Shared helpers for the service tests. login() creates and logs in a new account through
 * AppTestBase.registerAndLogin. waitUntil polls a Condition while running the main looper and
 * fails with the given label after about 10 seconds.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Looper;

import com.valredor.yundimember.AppTestBase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the service-hub tests share: a user logged in through the SDK as the app does, and bounded waits. */
public class ServiceJobs {

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (network threads post back to it). */
    public static void waitUntil(String what, Condition condition) throws InterruptedException {
        // 500 rounds of idle plus a 20 ms sleep bound the wait near 10 seconds; a condition
        // already met returns without idling.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out: " + what, condition.met());
    }

    /** Registers an account with the code the server issues and logs it in through the SDK. */
    public static void login() throws Exception {
        // "136" plus the microsecond clock mod 10^8 as eight zero-padded digits makes an
        // eleven-digit number that changes between runs.
        String phone = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        AppTestBase.registerAndLogin(phone, "pass1234");
    }
}
