/*
 * Each test builds one library class directly, with hand-made collaborators, and checks one
 * behaviour. The behaviours are session timeouts, request-body and consent encoding, app-set-id
 * error mapping, web-message session control, consent form actions and signals, service binding,
 * long ordering, future sequencing, coroutine ownership checks and version equality. The tests
 * share only the Robolectric application in app. Each test creates its own objects, apart from the
 * tracker singleton.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.IBinder;
import android.util.*;
import android.webkit.WebView;
import api.*;
import app.compat.ServiceConnectionTracker;
import app.version.LibraryVersion;
import com.google.android.gms.internal.ads.*;
import com.google.common.util.concurrent.*;
import com.malikoglu.counterops.MainActivity;
import consent.form.*;
import futures.*;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.util.*;
import java.util.concurrent.*;
import measurement.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import scopes.ScopedCoroutine;
import tasks.Task;
import webkit.Arena;

/** Library pieces of the first commit that no game job calls, one group per file. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The Robolectric application, used wherever a Context, package manager or WebView is needed.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void arenaSessionStartsAfterThirtyIdleMinutes() throws Exception {
        MeasurementHub hub = new MeasurementHub();
        Arena session = new Arena(new SessionManager(hub));
        hub.prefs.lastActivityTime.set(1_000_000L);
        // Each check runs on a single worker thread, and get() waits for it, so the assertions see
        // everything the check wrote.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The check comes 1,000,000 ms after the last activity, about 16.7 minutes, which is under
        // thirty minutes (1,800,000 ms), so no session id is written.
        worker.submit(() -> session.checkSessionTimeout(2_000_000L, 0)).get();
        assertEquals(0L, (long) hub.prefs.sessionId.get());
        hub.enabled = false;
        // This check is 3,000,000 ms idle, well past thirty minutes, but the hub is disabled, so
        // the id stays 0.
        worker.submit(() -> session.checkSessionTimeout(4_000_000L, 0)).get();
        assertEquals(0L, (long) hub.prefs.sessionId.get());
        hub.enabled = true;
        worker.submit(() -> session.checkSessionTimeout(4_100_000L, 0)).get();
        // The session id is the check time in seconds: 4,100,000 ms / 1000 = 4,100.
        assertEquals(4_100L, (long) hub.prefs.sessionId.get());
        assertFalse(hub.prefs.startNewSession.get());
    }

    @Test
    public void arenaWritesRequestBodiesConsentAndAppSetIds() throws Exception {
        // A short body is written inline as base64, including the encoder's trailing newline,
        // together with its length.
        assertEquals("{\"params\":{\"body\":\"AQID\\n\",\"bodylength\":3}}", body(new byte[]{1, 2, 3}));
        // A 10,000-byte body is replaced by a 32-hex-digit digest, and its length is still
        // reported.
        assertTrue(body(new byte[10000]).matches("\\{\"params\":\\{\"bodydigest\":\"[0-9a-f]{32}\",\"bodylength\":10000}}"));

        Arena consent = new Arena(10);
        // A negative, a positive and a zero code for three consent types are folded into the
        // string form checked below.
        consent.setConsentFromCode(ConsentType.AD_STORAGE, -30);
        consent.setConsentFromCode(ConsentType.ANALYTICS_STORAGE, 30);
        consent.setConsentFromCode(ConsentType.AD_USER_DATA, 0);
        assertEquals("17450", consent.toString());

        appset.LocalAppSetClient local = new appset.LocalAppSetClient();
        Arena ids = new Arena(0, new appsetid.AppSetIdClient(local));
        // A failure with status 17 is turned into success, carrying the local app-set client's id.
        assertEquals(((Task) ids.mapAppSetIdError(failed(17))).getResult(), local.id);
        // A failure with status 43000 stays a failure, and its message mentions an internal error.
        assertTrue(((Task) ids.mapAppSetIdError(failed(43000))).getException().getMessage().contains("internal error"));
    }

    /**
     * writeBody only adds fields, so the helper wraps them in an outer object to get complete JSON
     * text.
     */
    static String body(byte[] bytes) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out).beginObject();
        new Arena(0, bytes).writeBody(writer);
        writer.endObject().close();
        return out.toString();
    }

    /**
     * Returns a Task that has already failed with a StatusException carrying the given status
     * code.
     */
    static Task failed(int code) {
        Task task = new Task();
        task.setException(new StatusException(new Status(code)));
        return task;
    }

    @Test
    public void arenaWebMessagesStartAndFinishSessions() {
        J2 service = new J2();
        kr holder = new kr();
        holder.b = service;
        Arena listener = new Arena(0, holder);
        // A startSession message with adSessionId "a" puts an entry under "a", which is kept to
        // check its finished flag later.
        post(listener, "startSession\",\"data\":{\"adSessionId\":\"a\"}");
        Rs started = service.g.get("a");
        // A finishSession without data comes before the real one. The final check only needs the
        // session finished and the map empty after both.
        post(listener, "finishSession\"");
        post(listener, "finishSession\",\"data\":{\"adSessionId\":\"a\"}");
        assertTrue(started.finished && service.g.isEmpty());
    }

    void post(Arena listener, String method) {
        // The message handler answers getData with {"method":"…"}, where the method text carries
        // the closing quote and any data field. Every other call gets an empty handler array.
        InvocationHandler message = (p, m, a) -> m.getName().equals("getData") ? "{\"method\":\"" + method + "}" : new InvocationHandler[0];
        // The last handler calls the Callable passed as its first argument at once, so the
        // listener's work is done before post returns.
        listener.onPostMessage(new WebView(app), message, Uri.EMPTY, true, (p, m, a) -> ((Callable) a[0]).call());
    }

    @Test
    public void consentFormActionsLoadOnceDismissAndOpenLinks() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        FormSession form = new FormSession((android.app.Application) app);
        // ActionQueue(Runnable::run) runs queued actions on the calling thread, so each action
        // takes effect before the next line.
        ConsentController controller = new ConsentController(null, activity, null, null,
                new ActionQueue(Runnable::run), null, form, null);
        int[] loads = {0};
        form.loadCallback.set((FormLoadCallback) f -> loads[0]++);
        controller.dispatchAction("consent://x?action=load_complete");
        controller.handleAction("load_complete", null);
        assertEquals(1, loads[0]);
        form.dismissCallback.set(new ActionRunner(activity, new FormState(), 1));
        // Two dismiss actions with different statuses end with consent_status 1 saved and ads
        // skipped.
        controller.handleAction("dismiss", new JSONObject("{\"status\":\"CONSENT_SIGNAL_NOT_REQUIRED\"}"));
        controller.handleAction("dismiss", new JSONObject("{\"status\":\"personalized\"}"));
        assertEquals(1, form.store.preferences.getInt("consent_status", 0));
        assertTrue(activity.consentStatus.shouldSkipAds());
        // The browser action starts an activity whose data is the given url.
        controller.handleAction("browser", new JSONObject("{\"url\":\"a.test\"}"));
        assertEquals("a.test", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentSignalsReportVisibilityOnce() {
        Bd ads = new Bd();
        // An empty Optional in ads.g; the int signal comes out null.
        ads.g = Optional.empty();
        J5 seen = new J5();
        seen.b = 15;
        seen.c = 7;
        seen.d = true;
        ConsentController controller = new ConsentController(new zt(), ads, null, new z5(), null, seen, new P_2(), null);
        // The first collection reports 15 and 7 from seen as the vs and vf signals.
        Map signals = controller.collectSignals();
        assertEquals(Arrays.asList(null, 15L, 7L), Arrays.asList(signals.get("int"), signals.get("vs"), signals.get("vf")));
        // A second collection gives -1 for vf, so the values are reported once.
        assertEquals(-1L, controller.collectSignals().get("vf"));
        // Without the seventh argument, vs is not reported at all.
        assertNull(new ConsentController(new zt(), ads, null, new z5(), null, seen, null, null).collectSignals().get("vs"));
    }

    @Test
    public void trackerKeepsConnectionsUntilUnbound() {
        ServiceConnectionTracker tracker = ServiceConnectionTracker.getInstance();
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {}
            public void onServiceDisconnected(ComponentName name) {}
        };
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "stopped";
        stopped.applicationInfo = new ApplicationInfo();
        // FLAG_STOPPED marks the installed package as stopped, and bind refuses it.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        assertFalse(tracker.bind(app, "t", new Intent().setClassName("stopped", "S"), connection, 1, null));
        Intent unknown = new Intent().setClassName("unknown", "S");
        // A package that is not installed is still bound.
        assertTrue(tracker.bind(app, "t", unknown, connection, 1, null));
        // unbind drops the connection from the tracker and unbinds it through the context, where
        // the shadow records it.
        tracker.unbind(app, connection);
        assertTrue(tracker.connections.isEmpty() && shadowOf((android.app.Application) app).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void longOrderDoesNotOverflow() {
        List<Long> longs = new ArrayList<>(Arrays.asList(3L, Long.MAX_VALUE, Long.MIN_VALUE));
        longs.sort(SortKeyComparator.LONG_ORDER);
        assertEquals(Arrays.asList(Long.MIN_VALUE, 3L, Long.MAX_VALUE), longs);
    }

    @Test
    public void sequencerListenerForwardsOrCancelsOnce() throws Exception {
        TaskFuture task = new TaskFuture(() -> "t");
        SettableFuture<Object> next = SettableFuture.create(), output = SettableFuture.create();
        SequencedExecutor state = new SequencedExecutor();
        Runnable listener = new TaskRunner(task, next, Futures.immediateFuture("old"), output, state, 1);
        // The output is cancelled before any run. The state decides whether that cancellation
        // reaches the task.
        output.cancel(false);
        state.set(RunState.STARTED);
        // With STARTED, the run leaves the task running.
        listener.run();
        assertFalse(task.isCancelled());
        state.set(RunState.NOT_RUN);
        // With NOT_RUN, the run cancels the task, and next stays unset.
        listener.run();
        assertTrue(task.isCancelled() && !next.isDone());
        // The next run forwards the old future's value, "old", into next.
        listener.run();
        assertEquals("old", next.get());
    }

    @Test
    public void flowAcceptsOnlyTheCollectorsCoroutines() {
        ScopedCoroutine job = new ScopedCoroutine() {}, child = new ScopedCoroutine() {};
        // The child's parent handle returns job, which ties it to the collector's coroutine.
        child._parentHandle = (jobs.ChildLink) () -> job;
        ModeShader check = new ModeShader(1, new flowimpl.SafeSink(null, job));
        // A coroutine whose parent is the collector's job is accepted, and invoke returns 2.
        assertEquals(2, check.invoke(1, child));
        // A coroutine with no link to job is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> check.invoke(1, new ScopedCoroutine() {}));
    }

    @Test
    public void libraryVersionsCompareByNameAndVersion() {
        assertEquals(new LibraryVersion("lib", "1").hashCode(), new LibraryVersion("lib", "1").hashCode());
        assertNotEquals(new LibraryVersion("lib", "1"), new LibraryVersion("lib", "2"));
        // A null name is rejected at construction.
        assertThrows(NullPointerException.class, () -> new LibraryVersion(null, "1"));
    }
}
