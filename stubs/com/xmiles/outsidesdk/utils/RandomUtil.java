package com.xmiles.outsidesdk.utils;

import java.util.Random;

/**
 * Stand-in for the maker's outside SDK random utility (com.xmiles.outsidesdk, not served).
 */
public class RandomUtil {
    private static final Random random = new Random();

    /** A random number from min (included) to max (excluded). */
    public static int nextInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
