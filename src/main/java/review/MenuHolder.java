/*
 * Holds the prefetched review and the manager that made it; showReview can launch nothing until
 * both are set. The "review_asked" flag lives in this activity's private preferences, so the
 * review is requested at most once across launches.
 */
package review;

import android.content.Context;
import android.content.SharedPreferences;

import com.malikoglu.counterops.MainActivity;

import app.game.CallbackAdapter;
import manager.ServiceManager;
import service.ServiceResult;
import tasks.Task;
import tasks.TaskExecutors;

/**
 * The in-app review helper of the activity. RunnableTask kind 2 prefetches the review into
 * pendingReview; showReview launches it, and CallbackAdapter.onReviewComplete clears it and
 * records "review_asked".
 */
public final class MenuHolder {
    public final MainActivity activity;
    public final SharedPreferences prefs;
    public ServiceManager manager;
    public ServiceResult pendingReview;

    public MenuHolder(MainActivity activity) {
        this.activity = activity;
        this.prefs = activity.getPreferences(Context.MODE_PRIVATE);
    }

    // False when no review is prefetched or one was already asked for; the caller then opens the
    // store page instead.
    public final boolean showReview() {
        ServiceResult review = this.pendingReview;
        ServiceManager manager = this.manager;
        // All three conditions return the same false, so a caller cannot tell a missing prefetch
        // from an earlier request.
        if (review == null || manager == null || prefs.getBoolean("review_asked", false)) {
            return false;
        }
        Task flow = manager.launchReviewFlow(activity, review);
        // The listener runs on the main thread whether the flow succeeds or fails.
        flow.addCompleteListener(TaskExecutors.mainThread, new CallbackAdapter(2, this));
        return true;
    }
}
