// Stand-in for Play Core's AppUpdateOptions (update type 0 flexible, 1 immediate).
package appupdate;

public final class AppUpdateOptions {
    public final int appUpdateType;

    public AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }
}
