/*
 * Drives in-app updates. It wraps an update manager, fetches update info for a callback the caller
 * supplies, and launches the update flow for a chosen type. The manager is null if creating it
 * threw, and every method then returns at once. The install-state listener registered in the
 * constructor and the update-info listeners write downloaded and immediate. startUpdate keeps
 * updateRunning and failed, so listeners do not relaunch a flow that is open or has thrown.
 */
package app.game;

import android.app.Activity;
import android.util.Log;

import com.malikoglu.counterops.MainActivity;

import appupdate.AppUpdateInfo;
import appupdate.AppUpdateManager;
import appupdate.AppUpdateOptions;
import kotlin.jvm.functions.Function1;
import executors.Executor2;
import helpers.MathHelper;
import logging.ErrorLogger;
import tasks.Task;
import tasks.TaskExecutors;

public final class AppUpdateController {

    public final MainActivity activity;
    public final AppUpdateManager updateManager;
    public final UpdateManagerRef callbackHolder;
    /**
     * Volatile, so a write from a listener callback is visible to readers on any thread.
     */
    public volatile boolean downloaded;
    public boolean updateRunning;
    public boolean failed;
    public boolean immediate;

    public AppUpdateController(MainActivity activity) {
        this.activity = activity;
        AppUpdateManager mgr = null;
        // A creation failure is swallowed; a null manager turns every later call into a no-op
        // instead of a crash.
        try { mgr = MathHelper.createUpdateManager(activity); } catch (Throwable ignored) {}
        this.updateManager = mgr;
        this.callbackHolder = new UpdateManagerRef(this);
        if (updateManager != null) {
            try { updateManager.registerListener(callbackHolder); } catch (Throwable ignored) {}
        }
    }

    public final void fetchUpdateInfo(Function1 callback) {
        if (updateManager == null) return;
        try {
            Task task = updateManager.getAppUpdateInfo();
            // Success is delivered on the main thread to the caller's callback through adapter
            // kind 3; failures only reach the logger.
            CallbackAdapter adapter = new CallbackAdapter(3, callback);
            Executor2 executor = TaskExecutors.mainThread;
            task.addSuccessListener(executor, adapter);
            task.addFailureListener(executor, new ErrorLogger(2));
        } catch (Throwable t) {
            Log.i("CTOUpdate", "yoxlanmadı: " + t.getMessage());
        }
    }

    public final void startUpdate(AppUpdateInfo info, int type) {
        if (updateManager == null) return;
        // Set before trying, so listeners see the flow as running. An exception below clears it
        // again and sets failed, which stops the kind-0 update listener from launching again.
        updateRunning = true;
        try {
            Activity host = activity;
            // Update options with both required properties set, so this check never fails.
            byte setProperties = (byte) ((byte) (0 | 1) | 2);
            if (setProperties != 3) {
                StringBuilder builder = new StringBuilder();
                if ((setProperties & 1) == 0) {
                    builder.append(" appUpdateType");
                }
                if ((setProperties & 2) == 0) {
                    builder.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            AppUpdateOptions options = new AppUpdateOptions(type);
            // intentUsed makes each info object launch its intent at most once. With null info, or
            // no intent for this type, nothing is launched and updateRunning stays set.
            if (info != null && info.intentFor(options) != null && !info.intentUsed) {
                info.intentUsed = true;
                // 5711 is the request code returned with the activity result.
                host.startIntentSenderForResult(info.intentFor(options).getIntentSender(), 5711, null, 0, 0, 0, null);
                return;
            }
        } catch (Throwable t) {
            updateRunning = false;
            failed = true;
        }
    }
}
