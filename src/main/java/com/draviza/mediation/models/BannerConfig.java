/*
 * Holds one scene's banner settings, each as a typed enum value rather than the server's string
 * code.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.BannerAdNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;

/**
 * A scene's banner: the networks in order, the one to fall back on, its size and position.
 */
public class BannerConfig {
    public boolean enabled;
    public BannerAdNetwork failOverAdNetwork;
    public BannerAdNetwork[] adNetworks;
    public BannerSize size;
    public BannerPosition position;
}
