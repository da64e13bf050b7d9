/*
 * Lists the eight ad formats, one for each config a Scene holds.
 */
package com.draviza.mediation.constants;

/**
 * The ad formats that a Scene holds.
 */
public enum AdFormat {
    Interactive, Interstitial, StaticInterstitial, RewardedVideo, Native, Banner, Icon, AppOpen
}
