// Stand-in for UMP's ConsentInformation: the consent status and whether ads may be requested.
package consent.form;

import android.app.Activity;
import android.content.Context;

import callbacks.ActivityCallback;
import callbacks.ResumeCallback;
import consent.FormBuilderFactory;
import consent.FormLoader;
import consent.FormRequest;
import inject.ValueSource;

public final class FormState {
    /** 0 unknown, 1 not required, 2 required, 3 obtained (the value ConsentController stores on dismiss). */
    public int status;
    /** The status the stand-in update answers: 3 unless a test's own call sets another. */
    public int answer = 3;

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
     * it answers with `answer`, by default consent obtained (3), a status that lets ads be requested.
     * A required consent (2) leaves a form for the form loader, as a real answer with a form does.
     */
    public void requestConsentInfoUpdate(Activity activity, ResumeCallback onSuccess, ActivityCallback onFailure) {
        status = answer;
        ConsentController controller = ConsentController.getInstance(activity);
        FormLoader loader = (FormLoader) ((ValueSource) controller.listenerHolder).provide();
        loader.pendingRequest.set(status == 2 ? new FormRequest() : null);
        loader.builderFactory.set(new FormBuilderFactory(controller));
        // onFailure is never called, unlike UMP, which calls it when the request fails; success
        // also comes at once on the calling thread, not later.
        onSuccess.onRequestAd();
    }
}
