/*
 * Test helpers that give each Robolectric test fresh library state and a way to wait for
 * asynchronous work. Static instance fields are cleared by reflection. Waiting means idling the
 * main looper in a loop until a condition holds, and the request queue's in-order running shows
 * when earlier requests have finished.
 */
package com.draviza.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draviza.mediation.sync.MediationFetcher;
import com.draviza.mediation.sync.MediationManager;
import com.draviza.mediation.worker.MediationRequest;
import com.draviza.mediation.worker.RequestQueue;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

public class MediationTestSupport {

    /**
     * Drops the library's singletons, so that each test starts as a new app does.
     */
    public static void resetSingletons() throws Exception {
        // Each listed class must declare a static field named exactly instance, or
        // NoSuchFieldException fails the test setup.
        for (Class<?> type : new Class<?>[] {DraviZa.class, MediationManager.class, MediationFetcher.class, CALogManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Runs the main looper until done holds, for ten seconds at most.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the main-thread messages posted so far, such as worker results; the
            // sleep gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every request queued so far has run: a malformed one queued last logs its error.
     */
    public static void drainQueue() throws InterruptedException {
        // The count is taken before queuing, so errors logged by earlier requests cannot end the
        // wait.
        int logged = ShadowLog.getLogsForTag("MediationRequest").size();
        // The queue has one thread and runs requests in order, so a new log under this tag means
        // every request added earlier has already run.
        RequestQueue.getInstance().add(new MediationRequest("{"));
        runUntil(() -> ShadowLog.getLogsForTag("MediationRequest").size() > logged);
    }
}
