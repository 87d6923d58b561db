// Stand-in for Play Core's InstallState (installStatus 11 = DOWNLOADED).
package appupdate;

public final class InstallState {
    public final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }
}
