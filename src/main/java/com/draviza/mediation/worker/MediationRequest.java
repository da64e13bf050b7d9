/*
 * Parses the server's mediation JSON with Gson and applies it to the shared DraviZa config on
 * whatever thread runs it. It then publishes a message with what 2 so that the main thread can
 * finish. setPublisher must be called before run.
 */
package com.draviza.mediation.worker;

import android.os.Message;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.CALogManager.LogType;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.sync.MediationManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Parses a mediation JSON and applies it to DraviZa, off the main thread. When done, it publishes
 * a message with what 2, which MediationManager.MainHandler turns into onPostFetchMediation.
 */
public class MediationRequest implements Runnable {

    private final String json;
    private UiPublisher publisher;

    public MediationRequest(String json) {
        this.json = json;
    }

    public void setPublisher(UiPublisher publisher) {
        this.publisher = publisher;
    }

    /**
     * JSON that does not parse is logged, and nothing is applied or published.
     */
    @Override
    public void run() {
        AppMediationDetail detail;
        try {
            // Gson ignores unknown keys and leaves missing ones null, so a partial answer still
            // parses.
            detail = new Gson().fromJson(json, AppMediationDetail.class);
        } catch (JsonParseException e) {
            CALogManager.Instance().SafeLog(LogType.ERROR, MediationRequest.class.getSimpleName(),
                    DeviceUtils.getMethodName(), "Invalid mediation json", json);
            return;
        }
        // The config is applied before publishing, so by the time onPostFetchMediation sets
        // isMediationLoaded the config is already in place.
        MediationManager.getInstance().applyMediationDetail(detail, DraviZa.Instance());
        // Message.obtain reuses a pooled message. No target handler is set, so the publisher
        // decides where the message goes.
        publisher.publishToUiThread(Message.obtain(null, 2));
    }
}
