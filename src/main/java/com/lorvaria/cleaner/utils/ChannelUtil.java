/*
 * Holds the fixed channel name this build reports and reads calendar fields from dates through one
 * private routine.
 */
package com.lorvaria.cleaner.utils;

import java.util.Calendar;
import java.util.Date;

/** This build's distribution channel. */
public class ChannelUtil {
    public static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** The month of the date, from 1 (January) to 12. */
    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1 and December's 11 into
        // 12.
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field) {
        // Calendar.getInstance uses the device's default time zone, so the same Date can give a
        // different day on devices set differently.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
