/*
 * Keeps the stats waiting to be sent as one JSON array string in prefs: addStat appends to it and
 * markStatsSent removes a sent batch. The methods are synchronized on the class, so an append and
 * a removal never interleave and lose each other's write.
 */
package com.draviza.mediation;

import com.draviza.mediation.helper.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stats waiting to be sent to the server, kept in prefs as one JSON array.
 */
public class StatsStore {

    private static final String KEY = "draviza_buffered_stats";

    /**
     * The buffered stats as a JSON array string, "[]" when there are none.
     */
    public static synchronized String getBufferedStats() {
        return PrefsHelper.getString(KEY, "[]");
    }

    public static synchronized void addStat(JSONObject stat) {
        try {
            // A buffer that does not parse as an array throws here; the stat is then dropped and
            // the buffer is left as it was.
            JSONArray stats = new JSONArray(getBufferedStats());
            stats.put(stat);
            PrefsHelper.putString(KEY, stats.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This removes exactly the entries of the batch that was sent, once each, and keeps any
     * buffered after the batch was read.
     */
    public static synchronized void markStatsSent(String statsArray) {
        try {
            JSONArray sentArray = new JSONArray(statsArray);
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < sentArray.length(); i++) {
                sent.add(sentArray.get(i).toString());
            }
            JSONArray buffered = new JSONArray(getBufferedStats());
            JSONArray left = new JSONArray();
            for (int i = 0; i < buffered.length(); i++) {
                // remove takes out one match at a time: with a buffer of [a, b, a, c], sending [a,
                // b] leaves [a, c].
                if (!sent.remove(buffered.get(i).toString())) {
                    left.put(buffered.get(i));
                }
            }
            PrefsHelper.putString(KEY, left.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
