/*
 * Keeps only the channel; fastjson skips other keys of activeInfo by default.
 */
package com.lorvaria.cleaner.main.model.bean;

/** The activation answer's "activeInfo" (fastjson). */
public class AppStartBean {
    public String channel;
}
