// Stand-in for Google Play services' OnCompleteListener (the review flow's completion listener).
package review;

import tasks.Task;

public interface ResultCallback {
    void onReviewComplete(Task task);
}
