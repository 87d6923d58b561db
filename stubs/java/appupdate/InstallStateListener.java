// Stand-in for Play Core's InstallStateUpdatedListener.
package appupdate;

public interface InstallStateListener {
    void onStateUpdate(InstallState state);
}
