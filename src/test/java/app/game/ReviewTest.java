/*
 * Checks the review flow. A review is prefetched at start, shown once on rate, and then recorded
 * in the preferences and the "FA" log. Later holders do not show it again.
 */
package app.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.malikoglu.counterops.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import review.MenuHolder;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Test
    public void prefetchedAtStartShownOnRateAndRecorded() throws Exception {
        GameHost host = GameHost.start();
        MenuHolder holder = host.activity.reviewHolder;
        // The holder built at start already holds a prefetched review.
        assertNotNull(holder.pendingReview);

        assertTrue(holder.showReview());
        // idle runs the pending work, so the result is recorded before the checks.
        host.device.idle();
        assertNull(holder.pendingReview);
        assertTrue(holder.prefs.getBoolean("review_asked", false));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(i -> i.msg.equals("app_review_flow result=shown")));
    }

    @Test
    public void aReviewIsAskedOnceAndNeverWithoutAPrefetch() throws Exception {
        GameHost host = GameHost.start();
        MainActivity activity = host.activity;
        // Without a prefetched review "rate" opens the store page instead.
        assertFalse(new MenuHolder(activity).showReview());
        assertTrue(activity.reviewHolder.showReview());
        host.device.idle();

        // The next start prefetches again, but the saved answer keeps the flow from showing twice.
        MenuHolder next = new MenuHolder(activity);
        // Runs the prefetch for the new holder, as a start would.
        new RunnableTask(2, next).run();
        host.device.idle();
        assertNotNull(next.pendingReview);
        // The saved review_asked flag keeps the flow from showing, even with a review prefetched.
        assertFalse(next.showReview());
    }
}
