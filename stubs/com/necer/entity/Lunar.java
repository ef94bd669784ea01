package com.necer.entity;

/** Stand-in for the calendar library's lunar date (com.necer, not served): its month and day in words. */
public class Lunar {
    public String lunarMonthStr;
    public String lunarDayStr;
}
