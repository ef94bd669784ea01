/*
 * Raw Comparator that sorts AppInfo objects by lastModifiedTime, latest first; apps whose time was
 * never set have 0 and sort last.
 */
package unnamed;

import java.util.Comparator;

public class AppModifiedComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return compareByLastModified((AppInfo) o1, (AppInfo) o2);
    }

    public int compareByLastModified(AppInfo object1, AppInfo object2) {
        // Returns -1 when the first time is later, so that app is placed earlier.
        if (object1.getLastModifiedTime() > object2.getLastModifiedTime()) {
            return -1;
        } else if (object1.getLastModifiedTime() == object2.getLastModifiedTime()) {
            return 0;
        } else {
            return 1;
        }
    }
}
