/*
 * Sends each sync as a JSON POST to serverURL on a new background thread, and hands the answer to
 * a MediationListener on the activity's UI thread. init must run first so requests carry the app
 * ID, and serverURL must be set before a sync starts. The batch of stats passed in travels back
 * with the answer, so the listener can clear exactly that batch from the buffer.
 */
package com.draviza.mediation.sync;

import android.app.Activity;
import android.content.Context;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.CALogManager.LogType;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts syncs to the mediation server off the main thread, and answers on the activity's UI
 * thread.
 */
public class MediationFetcher {

    /**
     * The mediation server's address, which the host app sets. No host is named here.
     */
    public String serverURL;

    /**
     * This is null until init runs, and JSONObject.put then leaves the appID key out.
     */
    private String appID;

    private static MediationFetcher instance;

    public static MediationFetcher getInstance() {
        if (instance == null) {
            instance = new MediationFetcher();
        }
        return instance;
    }

    public void init(Context context, String appID) {
        this.appID = appID;
    }

    /**
     * This posts {"appID", "requestType", "sessionToken", "stats"} as JSON. Request type 2 is
     * answered with onSyncResponse, any other with onSyncResult. No connection or an HTTP error
     * gives onSyncError.
     */
    public void syncUserDevice(Activity activity, String tag, MediationListener listener,
                               int requestType, String statsArray) {
        // Android forbids network calls on the main thread, so each sync gets its own thread.
        new Thread(() -> {
            try {
                JSONObject request = new JSONObject();
                request.put("appID", appID);
                request.put("requestType", requestType);
                // An empty token is sent until a sessionToken is stored in prefs.
                request.put("sessionToken", PrefsHelper.getString("sessionToken", ""));
                // statsArray must be JSON array text; anything else throws JSONException and ends
                // in onSyncError before any connection is made.
                request.put("stats", new JSONArray(statsArray));
                CALogManager.Instance().SafeLog(LogType.DEV, tag, DeviceUtils.getMethodName(), "Sync request", request.toString());

                // A null or malformed serverURL throws MalformedURLException, which is an
                // IOException, so it also reaches onSyncError.
                HttpURLConnection connection = (HttpURLConnection) new URL(serverURL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Codes of 400 and above become an IOException, so a 404 goes to onSyncError
                // rather than to a success callback.
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
                String response;
                try (InputStream in = connection.getInputStream()) {
                    response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // The callbacks are posted to the UI thread, so the listener may touch views.
                activity.runOnUiThread(() -> {
                    if (requestType == 2) {
                        listener.onSyncResponse(response, statsArray);
                    } else {
                        listener.onSyncResult(response, statsArray);
                    }
                });
            } catch (IOException | JSONException e) {
                activity.runOnUiThread(() -> listener.onSyncError(e.toString()));
            }
        }).start();
    }
}
