/*
 * Chooses an index from a list of weights using one shared Random.
 */
package com.lorvaria.cleaner.utils;

import java.util.List;
import java.util.Random;

/** Picks an index at random, each in proportion to its weight. */
public class WeightedPicker {
    private static final Random RANDOM = new Random();

    /** The picked index; -1 when no weight is above 0 (NaN counts as 0). */
    public static int pick(List<Double> weights) {
        double total = 0;
        for (Double weight : weights) {
            // Weights at or below 0, and NaN, add nothing to the total, so they can never be
            // chosen.
            total += weight > 0 ? weight : 0;
        }
        // An empty list, or one with no positive weight, makes the total 0, so the loop finds
        // nothing and the method returns -1.
        double point = RANDOM.nextDouble() * total;
        for (int i = 0; i < weights.size(); i++) {
            double weight = weights.get(i) > 0 ? weights.get(i) : 0;
            // The point in [0, total) walks down the list. Example: with weights 1 and 3 and a
            // point of 2.5, index 0 fails (2.5 is not under 1) and the point drops to 1.5. Index 1
            // then returns, because 1.5 is under 3.
            if (weight > 0 && point < weight) {
                return i;
            }
            point -= weight;
        }
        return -1;
    }
}
