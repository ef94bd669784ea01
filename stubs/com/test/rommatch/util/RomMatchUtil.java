package com.test.rommatch.util;

/**
 * Stand-in for the ROM-permission library's flow state (com.test.rommatch, not served): the app
 * reports here that a page it opened for a result has returned.
 */
public class RomMatchUtil {
    private static boolean activityResultReceived;

    public static void setActivityResultReceived(boolean received) {
        activityResultReceived = received;
    }
}
