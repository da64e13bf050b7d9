package com.draviza.mediation.constants;

/**
 * Switches for debugging the mediation.
 */
public class DebugFlags {
    /**
     * When true, loadCachedMediation skips the cached config and waits for the server's.
     */
    public static boolean ignoreCachedMediation = false;
}
