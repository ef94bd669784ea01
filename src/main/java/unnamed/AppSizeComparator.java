/*
 * Raw Comparator that sorts AppEntry objects by APK file size, largest first; equal sizes compare
 * as 0.
 */
package unnamed;

import java.util.Comparator;

public class AppSizeComparator implements Comparator {
    /**
     * Takes AppEntry, not AppInfo, unlike the other comparators, so it cannot be used to sort
     * AppInfo lists.
     */
    public int compare(Object o1, Object o2) {
        return compareBySize((AppEntry) o1, (AppEntry) o2);
    }

    public int compareBySize(AppEntry object1, AppEntry object2) {
        if (object1.getSize() > object2.getSize()) {
            return -1;
        } else if (object1.getSize() == object2.getSize()) {
            return 0;
        } else {
            return 1;
        }
    }
}
