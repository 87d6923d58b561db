// Stand-in for UMP's ConsentInformation: the consent status and whether ads may be requested.
package consent.form;

import android.app.Activity;
import android.content.Context;

import callbacks.ActivityCallback;
import callbacks.ResumeCallback;
import inject.ValueSource;

public final class FormState {
    /** 0 unknown, 1 not required, 2 required, 3 obtained (the value ConsentController stores on dismiss). */
    public int status;

    /** The app's one consent information, made by the consent component of ConsentController. */
    public static FormState getConsentInformation(Context context) {
        return (FormState) ((ValueSource) ConsentController.getInstance(context).dialogState).provide();
    }

    public int status() {
        return status;
    }

    public boolean canRequestAds() {
        return status == 1 || status == 3;
    }

    /**
     * Updates the consent status, then calls onSuccess (or onFailure). The stand-in asks no server:
     * it answers with consent obtained (3), a status that lets ads be requested.
     */
    public void requestConsentInfoUpdate(Activity activity, ResumeCallback onSuccess, ActivityCallback onFailure) {
        status = 3;
        onSuccess.onRequestAd();
    }
}
