/*
 * Parses the server's numeric strings, with a fallback that depends on the use: -1 for codes and 0
 * for sizes.
 */
package com.draviza.mediation.helper;

/**
 * Turns the server's string values into numbers.
 */
public class CAUtils {

    /**
     * For codes: null or not a number gives -1, which maps to no constant.
     */
    public static int convertStringToInt(String value) {
        try {
            // parseInt takes a leading sign, so "-2" gives -2, which fromInteger also maps to
            // null.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * For sizes: null or not a number gives 0.
     */
    public static int getIntFromString(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
