/*
 * Holds one scene's rewarded video settings.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.RewardedAdNetwork;

/**
 * A scene's rewarded videos: the networks in order, the one to fall back on, and whether the first
 * show is skipped.
 */
public class RewardedVideoConfig {
    public boolean firstSkip;
    public RewardedAdNetwork failOverAdNetwork;
    /**
     * The fail-over network is kept apart from this ordered list.
     */
    public RewardedAdNetwork[] adNetworks;
}
