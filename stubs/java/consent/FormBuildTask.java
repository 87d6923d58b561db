// Stand-in for UMP's form-build task: builds the form for a request and reports it loaded.
package consent;

import consent.form.FormLoadCallback;
import consent.form.FormSession;
import support.MultiCallback;
import tasks.BoundAction;

public final class FormBuildTask {
    public final webkit.Arena request;
    public final BoundAction forms;

    public FormBuildTask(webkit.Arena request, BoundAction forms) {
        this.request = request;
        this.forms = forms;
    }

    /**
     * A real form loads its page from the server, which then reports load_complete
     * (ConsentController.handleAction). The stand-in fetches nothing, so the form counts as
     * loaded at once and onLoaded gets it; onFailed is left for a load that can fail.
     */
    public void start(BoundAction onLoaded, MultiCallback onFailed) {
        FormSession form = (FormSession) forms.provide();
        form.loadCallback.set(onLoaded);
        FormLoadCallback loaded = (FormLoadCallback) form.loadCallback.getAndSet(null);
        if (loaded != null) {
            loaded.onFormLoaded(form);
        }
    }
}
