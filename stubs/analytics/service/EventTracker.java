package analytics.service;

import android.util.Log;

/**
 * Stand-in for the analytics service: each event is written as one log line (tag "Analytics").
 */
public class EventTracker {

    private static final String TAG = "Analytics";

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event category=" + category + " action=" + action + " label=" + label);
    }

    public void trackItemAdd(String id, String name, Double price, String label) {
        Log.i(TAG, "item_add id=" + id + " name=" + name + " price=" + price + " label=" + label);
    }

    public void trackItemRemove(String id, String name, Double price) {
        Log.i(TAG, "item_remove id=" + id + " name=" + name + " price=" + price);
    }
}
