/*
 * Raw Comparator that sorts AppInfo objects by first install time, newest first; apps without
 * package info report 0 and therefore sort last.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按安装日期降序排列
 */
public class AppInstallTimeComparator implements Comparator {
    /**
     * Casts without checking, so a list that contains anything other than AppInfo throws
     * ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compareByInstallTime((AppInfo) o1, (AppInfo) o2);
    }

    public int compareByInstallTime(AppInfo object1, AppInfo object2) {
        // A larger timestamp means a later install and returns -1, which puts that app earlier.
        if (object1.getFirstInstallTime() > object2.getFirstInstallTime()) {
            return -1;
        } else if (object1.getFirstInstallTime() == object2.getFirstInstallTime()) {
            return 0;
        } else {
            return 1;
        }
    }
}
