/*
 * One shared instance, created when the class loads, holds the visit times. They live in memory
 * only, so every time starts at 0 on each run of the process.
 */
package com.lorvaria.cleaner.main.data;

/** When the app's feature pages were last visited, in this run of the app. */
public class PageVisitRecordCache {
    private static final PageVisitRecordCache INSTANCE = new PageVisitRecordCache();

    private long lastPhoneBoostTime;
    private long lastVirusTime;

    public static PageVisitRecordCache getInstance() {
        return INSTANCE;
    }

    public void setLastPhoneBoostTime(long time) {
        lastPhoneBoostTime = time;
    }

    /** When the virus scan page was last visited; 0 if not in this run. */
    public long getLastVirusTime() {
        return lastVirusTime;
    }
}
