/*
 * Maps the server's codes to interstitial ad networks.
 */
package com.draviza.mediation.constants;

/**
 * The networks that show interstitials: the library's own first, then one per AdSdkProvider. The
 * server's code is the declaration order, and an unknown code gives null.
 */
public enum InterstitialAdNetwork {
    DRAVIZA, GOOGLE, AMAZON;

    /**
     * For example, 2 gives AMAZON, while -1 or 3 gives null.
     */
    public static InterstitialAdNetwork fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
