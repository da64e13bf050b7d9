/*
 * Holds the ordered app open networks of one scene.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.AppOpenAdNetwork;

/**
 * A scene's app open ads: the networks in order.
 */
public class AppOpenConfig {
    public AppOpenAdNetwork[] adNetworks;
}
