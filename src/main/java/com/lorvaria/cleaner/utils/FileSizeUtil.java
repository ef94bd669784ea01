/*
 * Turns a byte count into a short size: formatFileSizeParts divides by 1024 until the value is
 * under 1024 or the unit reaches TB, then rounds it, and formatFileSize joins the two parts with
 * one decimal.
 */
package com.lorvaria.cleaner.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats byte counts for display: "12.5MB" as one text, or {"12.5", "MB"} as number and unit
 * apart.
 */
public class FileSizeUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatFileSize(long size) {
        String[] parts = formatFileSizeParts(size, 1);
        return parts[0] + parts[1];
    }

    /**
     * @param decimals digits kept after the point (trailing zeros dropped)
     */
    public static String[] formatFileSizeParts(long size, int decimals) {
        // A negative size is treated as 0 and gives "0" and "B".
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // stripTrailingZeros turns 100.0 into 1E+2, and toPlainString writes it back as "100".
        // Example: 1536 bytes becomes 1.5 after one division, which gives "1.5" and "KB". 2048
        // bytes gives 2.0, which becomes "2".
        BigDecimal number = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        return new String[]{number.toPlainString(), UNITS[unit]};
    }
}
