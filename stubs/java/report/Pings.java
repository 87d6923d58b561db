// Stand-in for the GMA ping reporter: no ping reaches a server; each one goes to android.util.Log.
package report;

import android.util.Log;
import android.util.Pair;

public final class Pings {
    private Pings() {
    }

    @SafeVarargs
    public static void send(Object target, String name, Pair<String, String>... params) {
        StringBuilder sb = new StringBuilder(name);
        for (Pair<String, String> param : params) {
            sb.append(' ').append(param.first).append('=').append(param.second);
        }
        Log.d("Ads", sb.toString());
    }
}
