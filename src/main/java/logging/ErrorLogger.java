/*
 * Logs the failure message at info level under the tag CTOUpdate and does nothing else, so a
 * failed update check leaves the app running as it was.
 */
package logging;

import android.util.Log;

import tasks.Handler2;

/**
 * Failure listener of the update check (kind 2): a failed check is only logged.
 */
public final class ErrorLogger implements Handler2 {
    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.i("CTOUpdate", "yoxlanmadı: " + e.getMessage());
    }
}
