/*
 * Writes the library's log lines as "method : key : value" through android.util.Log. Errors are
 * always written; info and dev lines and warnings are written only while logEnabled is true.
 * SafeLog splits a long value across several calls to Log, and all callers share one instance.
 */
package com.draviza.mediation;

/**
 * The library's log, written through android.util.Log. INFO and DEV lines and warnings are
 * written only while DraviZa.EnableLog has switched logging on; errors always are.
 */
public class CALogManager {

    public enum LogType {
        INFO, DEV, ERROR
    }

    /**
     * android.util.Log cuts a longer line, so SafeLog writes a value in pieces of this size.
     */
    private static final int MAX_LINE = 4000;

    /**
     * Stays off until DraviZa.EnableLog switches it on; ERROR lines ignore it.
     */
    public boolean logEnabled = false;

    private static CALogManager instance;

    public static CALogManager Instance() {
        if (instance == null) {
            instance = new CALogManager();
        }
        return instance;
    }

    public void Log(LogType type, String tag, String method, String key, String value) {
        String line = method + " : " + key + " : " + value;
        if (type == LogType.ERROR) {
            android.util.Log.e(tag, line);
        } else if (logEnabled) {
            if (type == LogType.DEV) {
                android.util.Log.d(tag, line);
            } else {
                android.util.Log.i(tag, line);
            }
        }
    }

    /**
     * For values that may be null or a long JSON string: a null value is written as "null", and
     * a long one in several lines.
     */
    public void SafeLog(LogType type, String tag, String method, String key, String value) {
        String text = String.valueOf(value);
        // The start == 0 test makes an empty value still give one line. A 9000-character value
        // gives pieces of 4000, 4000 and 1000 characters, starting at 0, 4000 and 8000, each with
        // the same method and key.
        for (int start = 0; start == 0 || start < text.length(); start += MAX_LINE) {
            Log(type, tag, method, key, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
    }

    public static void printWarningMessage(String message) {
        if (Instance().logEnabled) {
            android.util.Log.w(CALogManager.class.getSimpleName(), message);
        }
    }
}
