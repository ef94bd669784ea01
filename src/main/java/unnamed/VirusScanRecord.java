/*
 * Reads the stored last-scan time from PreferenceStore under KEY_LAST_SCAN_TIME; whatever records
 * a scan must store it under that same key.
 */
package unnamed;

import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.PreferenceStore;

/** When the virus scan last ran. */
public class VirusScanRecord {
    public static final String KEY_LAST_SCAN_TIME = "last_virus_scan_time";

    /** 0 while no scan has run. */
    public static long getLastScanTime() {
        return PreferenceStore.getInstance(AppContextHolder.getContext()).getLong(KEY_LAST_SCAN_TIME, 0);
    }
}
