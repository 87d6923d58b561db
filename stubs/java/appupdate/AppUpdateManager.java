// Stand-in for Play Core's AppUpdateManager: reports no update available unless a test sets `updateInfo`;
// a test may also report an install status to the registered listeners.
package appupdate;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import tasks.Task;

public final class AppUpdateManager {
    public final Context context;
    public final ArrayList<InstallStateListener> listeners = new ArrayList<>();
    /** What getAppUpdateInfo answers. 1 = UPDATE_NOT_AVAILABLE, 0 = install status UNKNOWN. */
    public AppUpdateInfo updateInfo = new AppUpdateInfo(1, 0, 0, null, null);

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public void registerListener(InstallStateListener listener) {
        listeners.add(listener);
    }

    public Task getAppUpdateInfo() {
        // The task is complete on return; Play Core's completes later, after asking the Play
        // Store.
        Task task = new Task();
        task.setResult(updateInfo);
        return task;
    }

    /** Installs a downloaded flexible update; the stand-in has nothing to install and logs the call. */
    public Task completeUpdate() {
        Log.i("AppUpdateManager", "completeUpdate");
        Task task = new Task();
        task.setResult(null);
        return task;
    }

    public void reportInstallStatus(int installStatus) {
        InstallState state = new InstallState(installStatus);
        for (InstallStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }
}
