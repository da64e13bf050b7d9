/*
 * Callback through which a worker hands its result Message onward.
 */
package com.draviza.mediation.worker;

import android.os.Message;

/**
 * Takes a worker's result to the main thread.
 */
public interface UiPublisher {
    void publishToUiThread(Message m);
}
