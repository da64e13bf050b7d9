/*
 * Turns each failed ad load into a JSON stat with requestID, adType and errorCode, and appends it
 * to the shared stats buffer for the next sync.
 */
package com.draviza.mediation.reporting;

import com.draviza.mediation.StatsStore;
import com.draviza.mediation.constants.AdFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers a stat for each ad that failed to load, so the next sync sends it to the server.
 */
public class AdFailureReporter {

    private static AdFailureReporter instance;

    /**
     * The instance is created on the first call and reused after it.
     */
    public static AdFailureReporter getInstance() {
        if (instance == null) {
            instance = new AdFailureReporter();
        }
        return instance;
    }

    public void onAdLoadFailed(String requestID, AdFormat adType, int errorCode) {
        try {
            JSONObject stat = new JSONObject();
            stat.put("requestID", requestID);
            stat.put("adType", adType);
            stat.put("errorCode", errorCode);
            StatsStore.addStat(stat);
        } catch (JSONException e) {
            // If building the stat fails, nothing is buffered.
            e.printStackTrace();
        }
    }
}
