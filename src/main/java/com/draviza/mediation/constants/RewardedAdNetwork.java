/*
 * Maps the server's codes to rewarded video networks.
 */
package com.draviza.mediation.constants;

/**
 * The networks that show rewarded videos: the library's own first, then one per AdSdkProvider. The
 * server's code is the declaration order, and an unknown code gives null.
 */
public enum RewardedAdNetwork {
    CONSOLIADSREWARDEDVIDEO, GOOGLE, AMAZON;

    /**
     * For example, 1 gives GOOGLE, while -1 or 3 gives null.
     */
    public static RewardedAdNetwork fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
