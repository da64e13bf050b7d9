/*
 * Maps the server's bannerSize code to a banner size.
 */
package com.draviza.mediation.constants;

/**
 * The banner sizes that the server can ask for. The server's code is the declaration order, and an
 * unknown code gives null.
 */
public enum BannerSize {
    Banner, LargeBanner, MediumRectangle, FullBanner, Leaderboard;

    /**
     * For example, 2 gives MediumRectangle, while 5 or -1 gives null.
     */
    public static BannerSize fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
