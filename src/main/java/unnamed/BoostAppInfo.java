/*
 * Collects one app's memory across its processes: the size starts at 0 and grows through
 * addMemorySize, and isInvalid reads the total.
 */
package unnamed;

/**
 * A running background app found by the boost scan, with the memory its processes hold. A scan
 * result item is invalid when it holds no memory: there is nothing to free.
 */
public class BoostAppInfo {
    private final String packageName;
    private final String appName;
    private long memorySize;

    public BoostAppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /** In bytes. */
    public long getMemorySize() {
        return memorySize;
    }

    /**
     * Adds to the total rather than replacing it: 100 bytes then 250 bytes give 350.
     */
    public void addMemorySize(long bytes) {
        memorySize += bytes;
    }

    /**
     * A negative total counts as invalid, as well as 0.
     */
    public boolean isInvalid() {
        return memorySize <= 0;
    }
}
