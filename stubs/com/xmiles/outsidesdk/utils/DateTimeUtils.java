package com.xmiles.outsidesdk.utils;

import java.util.Calendar;

/**
 * Stand-in for the maker's outside SDK date utilities (com.xmiles.outsidesdk, not served).
 */
public class DateTimeUtils {
    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    /** Whether the time in milliseconds falls on today's date in the device's time zone. */
    public static boolean isToday(long timeMillis) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(timeMillis);
        return today.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
