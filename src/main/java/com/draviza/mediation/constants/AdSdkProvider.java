/*
 * Maps the server's OS code of an ad ID to its SDK.
 */
package com.draviza.mediation.constants;

/**
 * The ad SDK that an ad ID in adIDsDetail belongs to. The server's code is the declaration order,
 * and an unknown code gives null.
 */
public enum AdSdkProvider {
    Google, Amazon;

    /**
     * 0 gives Google, 1 gives Amazon, and 2 gives null.
     */
    public static AdSdkProvider fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
