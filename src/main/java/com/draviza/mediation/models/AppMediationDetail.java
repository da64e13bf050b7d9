/*
 * Mirrors the server's mediation JSON so that Gson can fill it in. Flags, codes and sizes arrive
 * as strings, for CAUtils and the fromInteger methods to turn into numbers and enums.
 */
package com.draviza.mediation.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The mediation server's response, read by Gson. The JSON keys are the field names, but for
 * sequences, which the server sends as "placeholders".
 */
public class AppMediationDetail {
    /**
     * Flags such as childDirected and isHideAds are strings here, not booleans.
     */
    public String mediationMode, childDirected, isRtb, supportURL, gpMoreAppsURL, gpRateUsURL;
    public String appID, region, sessionToken, adsQueueType, isHideAds;
    /**
     * Gson reads this field from the "placeholders" key, so the annotation, not the field name,
     * must match the server.
     */
    @SerializedName("placeholders")
    public List<Sequences> sequences;
    /**
     * One entry for each ad ID; the list is null when the key is absent, because Gson leaves unset
     * fields at their defaults.
     */
    public List<ADIDS> adIDsDetail;

    /**
     * One ad ID: adValueType and OS are the codes of AdValueType and AdSdkProvider.
     */
    public static class ADIDS {
        public String adValueType, OS, adValue;
    }

    /**
     * One placeholder's config. Network, size and position values are the codes of their enums.
     */
    public static class Sequences {
        public String isFirstSkip, isFirstSkipStaticInterstitial, isFirstSkipRewardedVideo,
                isFirstSkipInteractive, isStaticInterstitial;
        public String failOverAdID, failOverAdIDRewardedVideo, failOverAdIDInteractive,
                failOverAdIDBanner, failOverAdIDNative;
        public String seqTitleID, nativeWidth, nativeHeight, bannerSize, bannerPosition;
        /**
         * These two are read as JSON booleans, and missing ones stay false.
         */
        public boolean nativeEnabled, bannerEnabled;
        public List<AdDetail> staticInterstitialAdsDetail, interstitialAdsDetail, appOpenAdsDetail,
                rewardedVideoAdsDetail, interactiveAdsDetail, nativeAdsDetail, bannerAdsDetail;
        public IconAdDetail iconAdsDetail;
    }

    public static class AdDetail {
        public String adID;
    }

    public static class IconAdDetail {
        /**
         * size is an IconSize code, and enabled is a JSON boolean.
         */
        public String adID, size;
        public boolean enabled;
    }
}
