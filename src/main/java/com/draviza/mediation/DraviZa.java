/*
 * Holds one shared mediation config, which MediationManager fills in from the server's answer, and
 * starts the library. initialize must run first: it gives PrefsHelper its context, passes the
 * activity and app ID to MediationManager, then loads any cached config and syncs with the server.
 * Once a config is applied, onPostFetchMediation sets isMediationLoaded on the main thread, and
 * hosts can poll that flag.
 */
package com.draviza.mediation;

import android.app.Activity;

import com.draviza.mediation.CALogManager.LogType;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.models.AdIDList;
import com.draviza.mediation.models.PlaceholderDataSet;
import com.draviza.mediation.models.Scene;
import com.draviza.mediation.sync.MediationManager;

/**
 * The library's facade. It holds the mediation config that MediationManager applies from the
 * server, and initialize starts the library.
 */
public class DraviZa {

    /**
     * These public fields are set from the applied config; until a config is applied they keep the
     * defaults shown.
     */
    public boolean ChildDirected = false;
    public boolean isHideAds = false;
    public String supportEmail;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    /**
     * One scene for each placeholder that the server sends, in its order.
     */
    public Scene[] scenesArray;
    public AdIDList adIDList = new AdIDList();
    public boolean autoMediation = false;
    public DraviZaShowAdMechanism showAdMechanism = DraviZaShowAdMechanism.RoundRobin;
    /**
     * Set on the main thread once a mediation config has been applied.
     */
    public boolean isMediationLoaded = false;

    private Activity activity;
    private PlaceholderDataSet placeholderDataSet = new PlaceholderDataSet();

    private static DraviZa instance;

    /**
     * The instance is created on the first call and reused after it, so every part of the library
     * sees the same fields.
     */
    public static DraviZa Instance() {
        if (instance == null) {
            instance = new DraviZa();
        }
        return instance;
    }

    /**
     * This starts the library: it applies the cached config, if any, and syncs with the server,
     * whose answer reaches the activity's UI thread.
     */
    public void initialize(Activity activity, String appID) {
        this.activity = activity;
        // This comes first because StatsStore and the fetcher read prefs, and PrefsHelper has no
        // context until this line runs.
        PrefsHelper.init(activity.getApplicationContext());
        MediationManager.getInstance().initFetcher(activity, appID);
        // This is called after initFetcher, so the fetcher already has the app ID when any sync
        // starts.
        MediationManager.getInstance().loadCachedMediation();
    }

    public Activity getActivity() {
        return activity;
    }

    public void EnableLog(boolean enable) {
        CALogManager.Instance().logEnabled = enable;
    }

    public void setAutoMediation(boolean autoMediation) {
        this.autoMediation = autoMediation;
    }

    public void setShowAdMechanism(DraviZaShowAdMechanism showAdMechanism) {
        this.showAdMechanism = showAdMechanism;
    }

    public PlaceholderDataSet getPlaceholderDataSet() {
        return placeholderDataSet;
    }

    /**
     * This runs on the main thread after a mediation config is applied.
     */
    public void onPostFetchMediation() {
        isMediationLoaded = true;
        CALogManager.Instance().Log(LogType.INFO, DraviZa.class.getSimpleName(), DeviceUtils.getMethodName(),
                "isMediationLoaded", "" + isMediationLoaded);
    }
}
