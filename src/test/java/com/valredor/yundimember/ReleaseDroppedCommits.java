/*
 * Runs through Robolectric's plugin hook before each test's application state is set up. It scans
 * every live thread's stack and interrupts the threads blocked in a SharedPreferences commit.
 */
package com.valredor.yundimember;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test harness only. Robolectric clears SharedPreferences writes still queued when a test ends; a thread left from
 * that test (the X5 SDK's TbsHandlerThread) then waits in commit() forever while holding its config lock, and the
 * next test's Application blocks on that lock. Before each test, such waiting commits are interrupted (commit then
 * returns false), so the lock is released.
 */
public class ReleaseDroppedCommits implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                // One matching frame is enough, and break makes sure each thread is interrupted
                // only once; contains also matches methods whose names include commit.
                if (frame.getClassName().equals("android.app.SharedPreferencesImpl$EditorImpl") && frame.getMethodName().contains("commit")) {
                    e.getKey().interrupt();
                    break;
                }
            }
        }
    }
}
