package com.lorvaria.cleaner.utils;

/** This build's distribution channel. */
public class ChannelUtil {
    public static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }
}
