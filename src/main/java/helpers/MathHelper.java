/*
 * Turns game events into analytics calls. logEvent flattens (name, value) pairs into a Bundle and
 * hands it to FirebaseAnalytics. createUpdateManager returns a new AppUpdateManager on every call.
 */
package helpers;

import android.content.Context;
import android.os.Bundle;

import analytics.FirebaseAnalytics;
import kotlin.Pair;
import appupdate.AppUpdateManager;

/**
 * The game's analytics and update helpers: one event call for every event the game logs, and the
 * update manager factory.
 */
public final class MathHelper {
    private MathHelper() {
    }

    // Each pair is a (name, value) parameter; numbers keep their type, anything else is sent as text.
    public static void logEvent(String name, Pair... params) {
        Bundle bundle = new Bundle();
        for (Pair param : params) {
            // The first element of each pair must be a String, or the cast throws
            // ClassCastException.
            String key = (String) param.getFirst();
            Object value = param.getSecond();
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                // Floats are widened to double, so 0.1f is logged as about 0.10000000149.
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Booleans, Shorts and null fall through to here; null becomes the text "null". If
                // a key repeats, the last value wins.
                bundle.putString(key, String.valueOf(value));
            }
        }
        FirebaseAnalytics.logEvent(name, bundle);
    }

    public static AppUpdateManager createUpdateManager(Context context) {
        return new AppUpdateManager(context);
    }
}
