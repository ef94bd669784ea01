/*
 * Conditions evaluated by ControlFunction.matches.
 */
package unnamed;

import com.lorvaria.cleaner.main.CleanerApplication;

import java.util.Calendar;

/**
 * Various ABTest conditions.
 */

class ControlConditions {

    public static boolean checkCleanerCondition() {
        return ConfigUtils.isCleanerConditionMet(CleanerApplication.getInstance());
    }

    /**
     * The range is half-open in local time: (9, 18) holds from 9:00 to 17:59, and when from is not
     * below to, such as (22, 2), it never holds.
     */
    public static boolean isInHourRange(int from, int to) {
        final Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) >= from && c.get(Calendar.HOUR_OF_DAY) < to;
    }
}
