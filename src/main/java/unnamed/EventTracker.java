/*
 * Both overloads forward to StatisticsUtils; the three-argument one records a page_flow event
 * carrying page, element and target as key-value pairs.
 */
package unnamed;

import com.lorvaria.cleaner.utils.StatisticsUtils;

/** Analytics of the app's page flow, recorded through StatisticsUtils. */
public class EventTracker {
    public static void trackEvent(String event) {
        StatisticsUtils.trackEvent(event);
    }

    /** A tap on an element of a page that leads to a target page. */
    public static void trackEvent(String page, String element, String target) {
        StatisticsUtils.track("page_flow", "page", page, "element", element, "target", target);
    }
}
