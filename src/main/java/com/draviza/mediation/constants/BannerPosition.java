/*
 * Maps the server's bannerPosition code to a place on the screen.
 */
package com.draviza.mediation.constants;

/**
 * Where a banner is placed on the screen. The server's code is the declaration order, and an
 * unknown code gives null.
 */
public enum BannerPosition {
    Top, Bottom, TopLeft, TopRight, BottomLeft, BottomRight;

    /**
     * For example, 3 gives TopRight, while 6 or -1 gives null.
     */
    public static BannerPosition fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
