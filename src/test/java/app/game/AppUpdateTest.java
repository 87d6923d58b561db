/*
 * Drives AppUpdateController and UpdateStateListener with AppUpdateInfo values placed on the
 * manager, then reads back which intent the activity was asked to launch. The first test follows
 * one offer from the fetch, through the flow result, to a completed download at the next poll. The
 * second maps availability, install status, staleness and the two offered intents to the flow
 * chosen. It also covers what a resume (kind 0) restarts and how a failed launch stops any further
 * restarts.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import appupdate.AppUpdateInfo;
import appupdate.AppUpdateManager;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.malikoglu.counterops.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void anOfferedUpdateStartsItsFlowAndADownloadCompletesAtTheNextPoll() throws Exception {
        GameHost host = GameHost.start();
        MainActivity activity = host.activity;
        AppUpdateController updater = activity.updateHelper;
        AppUpdateManager manager = updater.updateManager;
        // The manager's listener list must hold the controller's callback holder before any
        // install status is reported to it.
        assertTrue(manager.listeners.contains(updater.callbackHolder));
        // The check at start (and on resume) found no update.
        assertFalse(updater.updateRunning);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        // Availability 2, install status 0 and staleness 5 with both intents present: going by the
        // table in the second test, where 4 already gives immediate, this is an immediate offer.
        manager.updateInfo = new AppUpdateInfo(2, 0, 5, intent(activity, 1), intent(activity, 2));
        updater.fetchUpdateInfo(new UpdateStateListener(updater, 1));
        // Idling runs the posted fetch, so the flow is launched before the asserts read the last
        // intent sender request.
        host.device.idle();
        assertEquals(5711, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertTrue(logged("FA", "app_update_offered type=immediate"));
        // A result for the flow's request code ends the run, so updateRunning is false again.
        shadowOf(activity).callOnActivityResult(5711, Activity.RESULT_OK, null);
        assertFalse(updater.updateRunning);

        // Install status 11 is the one offer() in the second test reports as downloaded.
        manager.reportInstallStatus(11);
        int[] runs = {0};
        // As in ConsentTest, updateCounter is set to 1 before pollUpdate; this call then acts on
        // the download, logging completeUpdate and clearing downloaded.
        host.game.updateCounter = 1;
        host.game.pollUpdate(() -> runs[0]++);
        assertFalse(updater.downloaded);
        assertTrue(logged("AppUpdateManager", "completeUpdate"));
        // The frame may end in the GdxRuntimeException the load stops on; either way, the callback
        // given to pollUpdate must have run exactly once.
        try {
            host.device.frame();
        } catch (GdxRuntimeException stillTheHiddenFont) {
        }
        assertEquals(1, runs[0]);
    }

    @Test
    public void immediateWhenStaleAndAllowedElseFlexibleAndResumeRestartsOnlyImmediate() throws Exception {
        MainActivity a = GameHost.start().activity;
        PendingIntent imm = intent(a, 1), flex = intent(a, 2);
        // Staleness 4 with both intents gives immediate and 3 gives flexible. A missing intent
        // forces the other kind, and none is offered when both are missing. Availability 1 offers
        // nothing, and install status 11 is reported as downloaded ahead of any flow.
        assertEquals("immediate", offer(new AppUpdateController(a), 1, 2, 0, 4, imm, flex));
        assertEquals("flexible", offer(new AppUpdateController(a), 1, 2, 0, 3, imm, flex));
        assertEquals("flexible", offer(new AppUpdateController(a), 1, 2, 0, 30, null, flex));
        assertEquals("immediate", offer(new AppUpdateController(a), 1, 2, 0, 0, imm, null));
        assertEquals("none", offer(new AppUpdateController(a), 1, 2, 0, 30, null, null));
        assertEquals("none", offer(new AppUpdateController(a), 1, 1, 0, 30, imm, flex));
        assertEquals("downloaded", offer(new AppUpdateController(a), 1, 2, 11, 30, imm, flex));

        // Resume (kind 0): an immediate update the player backed out of starts again, not while its
        // flow runs; without an immediate offer only an update under way (3) is resumed.
        AppUpdateController c = a.updateHelper;
        // A kind 1 offer starts the immediate flow on the activity's own controller; the resume
        // right after finds that flow still running and starts nothing.
        offer(c, 1, 2, 0, 9, imm, flex);
        assertEquals("none", offer(c, 0, 2, 0, 9, imm, flex));
        // Cancelling the flow frees the controller, so the next resume launches the immediate
        // update again.
        shadowOf(a).callOnActivityResult(5711, Activity.RESULT_CANCELED, null);
        assertEquals("immediate", offer(c, 0, 2, 0, 9, imm, flex));
        // A fresh controller on resume with availability 2 launches nothing, while availability 3,
        // an update already under way, is resumed as immediate.
        assertEquals("none", offer(new AppUpdateController(a), 0, 2, 0, 9, imm, flex));
        assertEquals("immediate", offer(new AppUpdateController(a), 0, 3, 0, 9, imm, flex));

        // A launch that fails stops the restarts.
        shadowOf(a).setThrowIntentSenderException(true);
        AppUpdateController broken = new AppUpdateController(a);
        // The launch throws, which sets failed; after that, even an update under way is not
        // resumed.
        offer(broken, 1, 2, 0, 9, imm, flex);
        assertTrue(broken.failed);
        assertEquals("none", offer(broken, 0, 3, 0, 9, imm, flex));
    }

    /** What the listener did with the info: nothing, a download noted, or the flow it launched. */
    private static String offer(AppUpdateController c, int kind, int availability, int install, int stale,
                                PendingIntent imm, PendingIntent flex) {
        AppUpdateInfo info = new AppUpdateInfo(availability, install, stale, imm, flex);
        new UpdateStateListener(c, kind).invoke(info);
        if (c.downloaded) return "downloaded";
        // An unused intent or a failed launch reads as none. Otherwise the launched sender is
        // compared with the flexible one, so with no flexible intent the answer is immediate.
        if (!info.intentUsed || c.failed) return "none";
        return shadowOf(c.activity).getLastIntentSenderRequest().intentSender.equals(flex == null ? null : flex.getIntentSender()) ? "flexible" : "immediate";
    }

    private static PendingIntent intent(Activity a, int code) {
        // Request codes 1 and 2 keep the immediate and flexible PendingIntents distinct, so their
        // senders compare unequal.
        return PendingIntent.getActivity(a, code, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    }

    private static boolean logged(String tag, String text) {
        // Matches whole messages only, so a line with extra parameters does not count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.equals(text));
    }
}
