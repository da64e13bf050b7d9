/*
 * Times one sync in wall-clock milliseconds.
 */
package com.draviza.mediation.helper;

/**
 * Measures one sync, from start to stop.
 */
public class SyncTimer {

    private long startTime;
    private long stopTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * The milliseconds from start to stop.
     */
    public long getElapsedTime() {
        // Both times start at 0, so read this only after start and then stop; otherwise the value
        // is not a duration.
        return stopTime - startTime;
    }
}
