/*
 * Looks up the calling method's name for log lines.
 */
package com.draviza.mediation.helper;

public class DeviceUtils {

    /**
     * The name of the method that called this one, read from the stack: [0] is getStackTrace,
     * [1] this method and [2] its caller.
     */
    public static String getMethodName() {
        // Index 2 holds only when this is called directly, not through another helper.
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }
}
