/*
 * Tells whether a stats string holds anything to send.
 */
package com.draviza.mediation.helper;

import org.json.JSONArray;
import org.json.JSONException;

public class StatsValidator {

    /**
     * True only for a JSON array with at least one entry.
     */
    public static boolean isValid(String statsArray) {
        if (statsArray == null) {
            return false;
        }
        try {
            // "[]" gives false, and an object such as "{}" throws and gives false too.
            return new JSONArray(statsArray).length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
