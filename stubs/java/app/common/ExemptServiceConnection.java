// Stand-in for the GMS service connection type that ConnectionTracker does not track.
package app.common;

import android.content.ServiceConnection;

public interface ExemptServiceConnection extends ServiceConnection {
}
