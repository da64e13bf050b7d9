/*
 * Holds one scene's native ad settings.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.AdNetworkNameNative;

/**
 * A scene's native ads: the networks in order, the one to fall back on, and the ad's size.
 */
public class NativeConfig {
    public boolean enabled;
    public AdNetworkNameNative failOverAdNetwork;
    public AdNetworkNameNative[] adNetworks;
    /**
     * These are plain ints, so a size that is never set reads as 0.
     */
    public int width, height;
}
