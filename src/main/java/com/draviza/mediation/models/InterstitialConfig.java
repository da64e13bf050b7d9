/*
 * Holds one scene's interstitial settings.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InterstitialAdNetwork;

/**
 * A scene's interstitials: the networks in order, the one to fall back on, and whether the first
 * show is skipped.
 */
public class InterstitialConfig {
    public boolean firstSkip;
    public InterstitialAdNetwork failOverAdNetwork;
    /**
     * The fail-over network is kept apart from this ordered list.
     */
    public InterstitialAdNetwork[] adNetworks;
}
