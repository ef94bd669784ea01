/*
 * Long.compare takes its arguments swapped, so sizes sort descending: 300 comes before 200, and
 * equal sizes compare as 0.
 */
package unnamed;

import java.util.Comparator;

/** Puts the app that holds the most memory first. */
public class BoostAppComparator implements Comparator<BoostAppInfo> {
    @Override
    public int compare(BoostAppInfo o1, BoostAppInfo o2) {
        return Long.compare(o2.getMemorySize(), o1.getMemorySize());
    }
}
