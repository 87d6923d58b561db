// Stand-in for Play Core's AppUpdateInfo: availability, install status, staleness and the launch intent of each
// update type (0 flexible, 1 immediate); each info may start one flow.
package appupdate;

import android.app.PendingIntent;

public final class AppUpdateInfo {
    public final int updateAvailability;
    public final int installStatus;
    public final int stalenessDays;
    public final PendingIntent immediateIntent;
    public final PendingIntent flexibleIntent;
    public boolean intentUsed;

    public AppUpdateInfo(int updateAvailability, int installStatus, int stalenessDays, PendingIntent immediateIntent, PendingIntent flexibleIntent) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.stalenessDays = stalenessDays;
        this.immediateIntent = immediateIntent;
        this.flexibleIntent = flexibleIntent;
    }

    public PendingIntent intentFor(AppUpdateOptions options) {
        return options.appUpdateType == 1 ? immediateIntent : flexibleIntent;
    }
}
