/*
 * Holds one scene's icon ad, which has a single network rather than a list.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.IconAdNetwork;
import com.draviza.mediation.constants.IconSize;

/**
 * A scene's icon ad: its one network and size.
 */
public class IconConfig {
    public boolean enabled;
    public IconAdNetwork adNetwork;
    public IconSize size;
}
