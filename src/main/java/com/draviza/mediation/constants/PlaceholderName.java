/*
 * Maps the server's codes to placeholder names.
 */
package com.draviza.mediation.constants;

/**
 * The placeholders of an app, where a scene's ads are shown. The server's code is the declaration
 * order, and an unknown code gives null.
 */
public enum PlaceholderName {
    Default, MainMenu, LevelComplete, LevelFailed, Pause, Store;

    /**
     * For example, 1 gives MainMenu, while 6 or -1 gives null.
     */
    public static PlaceholderName fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
