package com.lorvaria.cleaner.main.data;

/** When the app's feature pages were last visited, in this run of the app. */
public class PageVisitRecordCache {
    private static final PageVisitRecordCache INSTANCE = new PageVisitRecordCache();

    private long lastPhoneBootTime;

    public static PageVisitRecordCache getInstance() {
        return INSTANCE;
    }

    public void setLastPhoneBootTime(long time) {
        lastPhoneBootTime = time;
    }
}
