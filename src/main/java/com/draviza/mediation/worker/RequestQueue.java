/*
 * Hands each MediationRequest to a single-thread executor held by one lazily created shared
 * instance, so requests run one after another, in the order add was called, off the calling
 * thread.
 */
package com.draviza.mediation.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs mediation requests one at a time, in the order they were added, on one background thread.
 */
public class RequestQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static RequestQueue instance;

    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(MediationRequest request) {
        executor.execute(request);
    }
}
