/*
 * Runs DraviZa.initialize against a local HTTP server on a free loopback port to check the sync
 * path end to end: what is applied, what is cached under appJson, how session tokens change and
 * how buffered ad stats are sent. Setup clears the singletons before it points MediationFetcher at
 * the server, because clearing them afterwards would drop that URL. The server is stopped after
 * each test.
 */
package com.draviza.mediation.sync;

import static com.draviza.mediation.MediationTestSupport.drainQueue;
import static com.draviza.mediation.MediationTestSupport.resetSingletons;
import static com.draviza.mediation.MediationTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.helper.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.MediationServer;

@RunWith(RobolectricTestRunner.class)
public class MediationSyncTest {

    private MediationServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        server = new MediationServer(0, "demo-app", "stubs/mediation.json");
        MediationFetcher.getInstance().serverURL = server.url();
        // initialize takes an Activity, so Robolectric builds one and runs it through its
        // lifecycle with setup.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String cachedJson() {
        return PrefsHelper.getString("appJson", "");
    }

    private static long responseErrors() {
        // Counting logged sync failures lets a test wait for a given number of failed responses.
        return ShadowLog.getLogsForTag("MediationManager").stream()
                .filter(log -> log.msg.contains("Mediation response error")).count();
    }

    @Test
    public void firstStartAppliesAndCachesServerConfig() throws Exception {
        DraviZa.Instance().initialize(activity, "demo-app");
        runUntil(() -> DraviZa.Instance().isMediationLoaded);

        assertEquals(2, DraviZa.Instance().scenesArray.length);
        JSONObject cached = new JSONObject(cachedJson());
        assertEquals("Sync Completed", cached.getString("message"));
        // The session token in the response is stored on its own as well as inside the cached
        // JSON, and the two must agree.
        assertEquals(cached.getString("sessionToken"), PrefsHelper.getString("sessionToken", ""));
    }

    @Test
    public void startWithCacheAppliesCachedConfigAndOnlyCachesServerConfig() throws Exception {
        // The cached config has one placeholder and a different support address, while the
        // server's has two placeholders, so the applied values show whether the cache or the
        // server won.
        String cached = "{'message': 'Sync Completed', 'supportURL': 'cached@example.com', 'placeholders': [{'seqTitleID': '1'}]}";
        PrefsHelper.putString("appJson", cached);
        DraviZa.Instance().initialize(activity, "demo-app");
        // The wait ends once the server's response replaces the cached string; drainQueue then
        // waits for every request queued before it, so the applying step has finished.
        runUntil(() -> !cachedJson().equals(cached));
        drainQueue();

        // What is applied comes from the cache, while the newly fetched config is only stored.
        assertEquals(1, DraviZa.Instance().scenesArray.length);
        assertEquals("cached@example.com", DraviZa.Instance().supportEmail);
        assertEquals("support@example.com", new JSONObject(cachedJson()).getString("supportURL"));
    }

    @Test
    public void adLoadFailureIsBufferedThenSent() throws Exception {
        DraviZa.Instance().initialize(activity, "demo-app");
        runUntil(() -> DraviZa.Instance().isMediationLoaded);
        String firstToken = PrefsHelper.getString("sessionToken", "");

        // The failure is only buffered here; sendStats posts it with a sync, and the buffer reads
        // "[]" once it has been sent.
        MediationManager.getInstance().onAdLoadFailed("request-1", AdFormat.Banner, 3);
        MediationManager.getInstance().sendStats(1);
        runUntil(() -> StatsStore.getBufferedStats().equals("[]"));
        // The server recorded exactly one stat, and that stats sync brought back a new session
        // token in place of the first.
        assertEquals(1, server.stats.size());
        assertEquals("request-1", server.stats.get(0).getAsJsonObject().get("requestID").getAsString());
        String newToken = PrefsHelper.getString("sessionToken", "");
        assertFalse(newToken.equals(firstToken));

        // With nothing buffered no request is sent, so no new token comes back.
        MediationManager.getInstance().sendStats(1);
        // The sleep gives a sync, if one were started, time to finish; runUntil with a condition
        // that is already true then idles the looper once before the token is compared.
        Thread.sleep(300);
        runUntil(() -> true);
        assertEquals(newToken, PrefsHelper.getString("sessionToken", ""));
    }

    @Test
    public void badSyncCachesAndAppliesNothing() throws Exception {
        // The server answers any app ID other than demo-app with an Unknown app message, which is
        // logged as the first response error.
        DraviZa.Instance().initialize(activity, "unknown-app");
        runUntil(() -> responseErrors() == 1);

        String url = server.url();
        // After the stop nothing listens at the old URL, so the second start fails too; resetting
        // the singletons clears the fetcher, so serverURL must be set again.
        server.stop();
        resetSingletons();
        MediationFetcher.getInstance().serverURL = url;
        DraviZa.Instance().initialize(activity, "demo-app");
        runUntil(() -> responseErrors() == 2);

        // Neither the rejected response nor the failed connection leaves a cached config, applied
        // scenes or the loaded flag.
        assertEquals("", cachedJson());
        assertNull(DraviZa.Instance().scenesArray);
        assertFalse(DraviZa.Instance().isMediationLoaded);
    }
}
