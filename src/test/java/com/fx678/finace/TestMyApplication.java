package com.fx678.finace;

import android.os.Looper;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application under test. After each test it lets the background work that test started
 * (loads answering after its assertions) post back and run while the test's screens still exist,
 * so that nothing lands in the next test's start-up.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Waits for 300 ms of unbroken idleness, counted in 25 ms sleeps, so a load that answers
        // just after one drain still runs here. Three seconds is the cap even if work keeps
        // coming.
        long end = System.currentTimeMillis() + 3000;
        int quiet = 0;
        while (quiet < 300 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    return;
                }
                quiet += 25;
            } else {
                // Any posted work resets the quiet count, so the 300 ms restarts after each drain.
                quiet = 0;
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (RuntimeException e) {
                    // the test is over; what its leftovers throw is not its result
                }
            }
        }
    }
}
