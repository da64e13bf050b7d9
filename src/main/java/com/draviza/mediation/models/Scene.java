/*
 * Groups one placeholder's settings, with one config object for each ad format.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.PlaceholderName;

/**
 * One placeholder's ads: a config for each ad format.
 */
public class Scene {
    /**
     * Each config field stays null until it is filled in.
     */
    public InteractiveConfig interactive;
    public InterstitialConfig interstitial;
    public StaticInterstitialConfig staticInterstitial;
    public RewardedVideoConfig rewardedVideo;
    public NativeConfig nativeAd;
    public BannerConfig banner;
    public IconConfig icon;
    public AppOpenConfig appOpen;
    public PlaceholderName placeholderName;
    /**
     * Whether the scene shows static interstitials.
     */
    public boolean isStaticInterstitial;

    /**
     * Sets the same public field that can also be written directly.
     */
    public void setStaticInterstitial(boolean isStaticInterstitial) {
        this.isStaticInterstitial = isStaticInterstitial;
    }
}
