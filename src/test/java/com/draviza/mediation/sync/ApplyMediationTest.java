/*
 * Checks how server mediation JSON becomes DraviZa state. One test loads the sample config through
 * loadMediationJson, waits for isMediationLoaded, then compares scenes, placeholder indexes, ad
 * IDs and flags. The other passes small hand-written AppMediationDetail objects straight to
 * applyMediationDetail to pin edge cases. Each test first clears the singletons and initializes
 * PrefsHelper with the Robolectric application, so that state and prefs from one test are not
 * carried into the next.
 */
package com.draviza.mediation.sync;

import static com.draviza.mediation.MediationTestSupport.drainQueue;
import static com.draviza.mediation.MediationTestSupport.resetSingletons;
import static com.draviza.mediation.MediationTestSupport.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.InterstitialAdNetwork;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RewardedAdNetwork;
import com.draviza.mediation.constants.StaticInterstitialAdNetwork;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.PlaceholderDataSet;
import com.draviza.mediation.models.Scene;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ApplyMediationTest {

    @Before
    public void setUp() throws Exception {
        // With the instance fields cleared, DraviZa.Instance and MediationManager.getInstance
        // below do not return objects that an earlier test configured.
        resetSingletons();
        // PrefsHelper must be initialized before it is read; the assertions below read
        // DraviZa_AppID through it.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadMediationJsonAppliesServerConfigToDraviZa() throws Exception {
        // The path is resolved against the directory the tests run in, and the config reaches
        // DraviZa only after the wait below, so no field is read before it.
        MediationManager.getInstance().loadMediationJson(Files.readString(Path.of("stubs/mediation.json")));
        DraviZa draviZa = DraviZa.Instance();
        runUntil(() -> draviZa.isMediationLoaded);

        // Scene order follows the order of placeholders in the config, with LevelComplete first
        // and Default second, as the placeholder indexes below also show.
        Scene levelComplete = draviZa.scenesArray[0];
        Scene placeholderDefault = draviZa.scenesArray[1];
        assertEquals(2, draviZa.scenesArray.length);
        assertEquals(PlaceholderName.LevelComplete, levelComplete.placeholderName);
        assertTrue(levelComplete.isStaticInterstitial);
        assertArrayEquals(new StaticInterstitialAdNetwork[] {StaticInterstitialAdNetwork.GOOGLE}, levelComplete.staticInterstitial.adNetworks);
        assertArrayEquals(new InterstitialAdNetwork[] {InterstitialAdNetwork.GOOGLE, InterstitialAdNetwork.AMAZON}, levelComplete.interstitial.adNetworks);
        assertEquals(InterstitialAdNetwork.AMAZON, levelComplete.interstitial.failOverAdNetwork);
        assertArrayEquals(new AdNetworkNameNative[] {AdNetworkNameNative.AMAZON, AdNetworkNameNative.GOOGLE}, levelComplete.nativeAd.adNetworks);
        assertEquals(AdNetworkNameNative.GOOGLE, levelComplete.nativeAd.failOverAdNetwork);
        assertEquals(320, levelComplete.nativeAd.width);
        assertTrue(levelComplete.nativeAd.enabled);
        assertFalse(levelComplete.banner.enabled);

        assertEquals(PlaceholderName.Default, placeholderDefault.placeholderName);
        assertTrue(placeholderDefault.interstitial.firstSkip);
        assertArrayEquals(new InterstitialAdNetwork[] {InterstitialAdNetwork.DRAVIZA}, placeholderDefault.interstitial.adNetworks);
        assertArrayEquals(new RewardedAdNetwork[] {RewardedAdNetwork.GOOGLE, RewardedAdNetwork.AMAZON}, placeholderDefault.rewardedVideo.adNetworks);
        assertTrue(placeholderDefault.banner.enabled);
        assertEquals(BannerPosition.Bottom, placeholderDefault.banner.position);
        assertTrue(placeholderDefault.icon.enabled);

        // The expected sets match the scenes above: only Default lists DRAVIZA for interstitials,
        // and the native set is empty even though LevelComplete's native ad is enabled, because
        // its networks are only AMAZON and GOOGLE.
        PlaceholderDataSet placeholders = draviZa.getPlaceholderDataSet();
        assertEquals(Integer.valueOf(0), placeholders.placeholderIndexes.get(PlaceholderName.LevelComplete));
        assertEquals(1, placeholders.defaultIndex);
        assertEquals(Set.of(PlaceholderName.Default), placeholders.draviZaInterstitialPlaceholders);
        assertEquals(Set.of(PlaceholderName.Default), placeholders.draviZaBannerPlaceholders);
        assertEquals(Set.of(PlaceholderName.Default), placeholders.draviZaIconPlaceholders);
        assertEquals(Set.of(), placeholders.draviZaNativePlaceholders);

        // IDs come from the config's adIDsDetail entries; a network and format pair the config
        // does not list, such as the Amazon banner, stays null.
        assertEquals("google-interstitial-1", draviZa.adIDList.googleInterstitialID);
        assertEquals("amazon-interstitial-1", draviZa.adIDList.amazonInterstitialID);
        assertEquals("google-banner-1", draviZa.adIDList.googleBannerID);
        assertEquals("amazon-rewarded-1", draviZa.adIDList.amazonRewardedVideoID);
        assertNull(draviZa.adIDList.amazonBannerID);

        // Besides the DraviZa fields, the app ID from the config is written to prefs under
        // DraviZa_AppID, because this test never calls initialize.
        assertTrue(draviZa.ChildDirected);
        assertTrue(draviZa.autoMediation);
        assertFalse(draviZa.isHideAds);
        assertEquals(DraviZaShowAdMechanism.Priority, draviZa.showAdMechanism);
        assertEquals("support@example.com", draviZa.supportEmail);
        assertEquals("demo-app", PrefsHelper.getString("DraviZa_AppID", ""));
    }

    @Test
    public void applyingKeepsToItsRules() throws Exception {
        // No initialize call is made here, so no sync runs; applyMediationDetail finishes before
        // it returns, which is why these checks need no wait.
        MediationManager manager = MediationManager.getInstance();
        DraviZa draviZa = DraviZa.Instance();

        // An unknown ad value type or provider code sets no ID and throws nothing.
        manager.applyMediationDetail(detail("{'adIDsDetail': [{'adValueType': '999', 'OS': '0', 'adValue': 'x'},"
                + " {'adValueType': '0', 'OS': '9', 'adValue': 'y'}]}"), draviZa);
        assertNull(draviZa.adIDList.googleInterstitialID);
        assertNull(draviZa.adIDList.amazonInterstitialID);

        // A missing code maps to no network.
        manager.applyMediationDetail(detail("{'placeholders': [{'interstitialAdsDetail': [{}]}]}"), draviZa);
        // The array keeps one slot per entry in interstitialAdsDetail, so the empty entry becomes
        // a null element rather than being dropped; index 0 is the only placeholder this call
        // supplies.
        assertArrayEquals(new InterstitialAdNetwork[] {null}, draviZa.scenesArray[0].interstitial.adNetworks);
        assertNull(draviZa.scenesArray[0].interstitial.failOverAdNetwork);

        // The local pref keeps ads hidden whatever the server says.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("draviza_hide_all_ads", 1).commit();
        // commit writes the pref synchronously, so it is already stored when this apply runs; the
        // server's 0 would otherwise show ads.
        manager.applyMediationDetail(detail("{'isHideAds': '0'}"), draviZa);
        assertTrue(draviZa.isHideAds);

        // Malformed JSON applies nothing.
        draviZa.scenesArray = null;
        manager.loadMediationJson("{'placeholders': [{'seqTitleID': '0'}");
        // loadMediationJson returns before the request is processed, so drainQueue waits for it to
        // run before anything is checked.
        drainQueue();
        assertNull(draviZa.scenesArray);
        assertFalse(draviZa.isMediationLoaded);
    }

    /**
     * Gson's fromJson reads leniently, which lets these tests write their JSON with single quotes.
     */
    private static AppMediationDetail detail(String json) {
        return new Gson().fromJson(json, AppMediationDetail.class);
    }
}
