/*
 * Declares the callbacks for sync answers, which MediationFetcher delivers on the UI thread, and
 * for ad load failures.
 */
package com.draviza.mediation.sync;

import com.draviza.mediation.constants.AdFormat;

/**
 * Gets the answers of MediationFetcher's syncs, and the ad load failures to report.
 */
public interface MediationListener {

    /**
     * The server's answer to a sync with request type 2, which fetches the mediation config.
     */
    void onSyncResponse(String response, String statsArray);

    /**
     * The server's answer to a sync with any other request type.
     */
    void onSyncResult(String resultJson, String statsArray);

    /**
     * The sync reached no server, or the server answered with an HTTP error.
     */
    void onSyncError(String error);

    /**
     * Reports one failed load so that it can be buffered as a stat.
     */
    void onAdLoadFailed(String requestID, AdFormat adType, int errorCode);
}
