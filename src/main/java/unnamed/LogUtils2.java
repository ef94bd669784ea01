/*
 * Formats only when arguments are given, so a bare message such as "50% done" never passes through
 * String.format.
 */
package unnamed;

import com.lorvaria.cleaner.utils.AppLog;

/** The push code's debug log: the app's log, with String.format arguments when there are any. */
public class LogUtils2 {
    public static void debug(String message, Object... args) {
        AppLog.debug(args.length == 0 ? message : String.format(message, args));
    }
}
