/*
 * Holds one scene's interactive ad settings.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InteractiveAdNetwork;

/**
 * A scene's interactive ads: the networks in order, the one to fall back on, and whether the first
 * show is skipped.
 */
public class InteractiveConfig {
    public boolean firstSkip;
    public InteractiveAdNetwork failOverAdNetwork;
    /**
     * The fail-over network is kept apart from this ordered list.
     */
    public InteractiveAdNetwork[] adNetworks;
}
