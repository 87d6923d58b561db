// Stand-in for Play Core's ReviewManager: a review request answers with a ReviewInfo, and a launched review
// flow completes at once (the stand-in shows no dialog).
package manager;

import android.app.Activity;

import service.ServiceClient;
import service.ServiceResult;
import tasks.Task;

public final class ServiceManager {
    public final ServiceClient client;

    public ServiceManager(ServiceClient client) {
        this.client = client;
    }

    /** requestReviewFlow */
    public Task request() {
        // Play Store is not contacted; the task is returned already holding a new ServiceResult.
        Task task = new Task();
        task.setResult(new ServiceResult());
        return task;
    }

    /** launchReviewFlow */
    public Task launchReviewFlow(Activity activity, ServiceResult reviewInfo) {
        Task task = new Task();
        task.setResult(null);
        return task;
    }
}
