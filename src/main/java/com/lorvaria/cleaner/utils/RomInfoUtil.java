/*
 * Measures the data partition with StatFs and reports the used share as a whole percent.
 */
package com.lorvaria.cleaner.utils;

import android.os.Environment;
import android.os.StatFs;

/** The phone's storage use, as a short text ("存储已用62%"); empty when the storage reports no size. */
public class RomInfoUtil {
    public static String getUsageText() {
        StatFs rom = new StatFs(Environment.getDataDirectory().getPath());
        long total = rom.getTotalBytes();
        // Multiplying by 100 before the division keeps the precision, and the result is rounded
        // down. Example: 64 units in total with 24 free gives 40 * 100 / 64 = 62.
        return total == 0 ? "" : "存储已用" + (total - rom.getAvailableBytes()) * 100 / total + "%";
    }
}
