/*
 * Holds one scene's static interstitial settings.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.StaticInterstitialAdNetwork;

/**
 * A scene's static interstitials: the networks in order, the one to fall back on, and whether the
 * first show is skipped.
 */
public class StaticInterstitialConfig {
    public boolean firstSkip;
    public StaticInterstitialAdNetwork failOverAdNetwork;
    /**
     * The fail-over network is kept apart from this ordered list, so it can differ from every
     * entry in it.
     */
    public StaticInterstitialAdNetwork[] adNetworks;
}
