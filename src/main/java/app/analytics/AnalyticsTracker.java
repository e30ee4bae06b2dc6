package app.analytics;

import analytics.service.EventTracker;

/**
 * The app's analytics: tracker sends the events to the analytics service.
 */
public final class AnalyticsTracker {

    /**
     * Created when the class is loaded; getInstance always returns this one object.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public final EventTracker tracker = new EventTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }
}
