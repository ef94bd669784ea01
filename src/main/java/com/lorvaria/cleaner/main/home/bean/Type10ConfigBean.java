/*
 * Fields left out of the settings keep Java's defaults (false, 0, null), so config may be null.
 */
package com.lorvaria.cleaner.main.home.bean;

/** Settings of module type 10: what the home screen's back press shows. */
public class Type10ConfigBean {
    public boolean priorityAd;
    public int adDuration;
    public int jumpType;
    public Config config;

    public static class Config {
        public int maxShowCount;
    }
}
