/*
 * Maps the server's icon ad size code to a size.
 */
package com.draviza.mediation.constants;

/**
 * The icon ad sizes that the server can ask for. The server's code is the declaration order, and
 * an unknown code gives null.
 */
public enum IconSize {
    Small, Medium, Large;

    /**
     * 0 gives Small and 2 gives Large; 3 or -1 gives null.
     */
    public static IconSize fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
