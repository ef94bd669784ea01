/*
 * Raw Comparator that sorts AppInfo objects by data size, largest first; equal sizes compare as 0,
 * so a stable sort keeps their input order.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按数据大小降序排列
 */
public class AppDataSizeComparator implements Comparator {
    /**
     * Casts without checking, so any element that is not an AppInfo throws ClassCastException
     * during the sort.
     */
    public int compare(Object o1, Object o2) {
        return compareByDataSize((AppInfo) o1, (AppInfo) o2);
    }

    /**
     * Returns -1 when the first is larger, which puts it earlier: sizes 500 and 200 give -1, so
     * 500 is listed first.
     */
    public int compareByDataSize(AppInfo object1, AppInfo object2) {
        if (object1.getDataSize() > object2.getDataSize()) {
            return -1;
        } else if (object1.getDataSize() == object2.getDataSize()) {
            return 0;
        } else {
            return 1;
        }
    }
}
