/*
 * Tests the CoreUtils helpers under Robolectric, calling each one directly and checking its raw
 * result. The areas covered are parcel field writing, waiting on tasks, lenient formatting,
 * integer maths, list reversal, memoising and one-shot coroutine blocks. The assertions fix the
 * exact byte layouts, messages and exception types the helpers give, so a change to any of them
 * shows up here.
 */
package app.util;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.os.Parcel;
import app.parcel.ParcelException;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableList;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scopes.ScopedCoroutine;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
    @Test
    public void parcelFieldsReadBack() {
        Parcel p = Parcel.obtain();
        CoreUtils.writeString(p, 2, null);
        CoreUtils.writeParcelableArray(p, 4, new Point[]{new Point(5, 6), null}, 0);
        p.setDataPosition(0);
        // The null string for field 2 writes nothing, so the first word is field 4's header. The
        // id 4 sits in the low half, and 0xffff in the high half says a separate length word
        // follows.
        assertEquals(0xffff0004, p.readInt());
        // The length counts what follows the header and this length word, so it is 8 bytes less
        // than the whole parcel.
        assertEquals(p.dataSize() - 8, p.readInt());
        assertEquals(2, p.readInt());
        // Each element carries its own size in bytes first: 8 for the Point's two ints.
        assertEquals(8, p.readInt());
        assertEquals(new Point(5, 6), Point.CREATOR.createFromParcel(p));
        // A null element is written as a size of 0 with no body.
        assertEquals(0, p.readInt());
        // After reading everything, the position is at the end, 28 bytes: header 4, length 4,
        // count 4, size 4, point 8, null 4.
        assertEquals("x Parcel: pos=28 size=28", new ParcelException("x", p).getMessage());
    }

    @Test
    public void tasksAreAwaitedOffTheMainThread() throws Exception {
        // Two threads are needed, one running the blocked task and one waiting on it; a single
        // thread would deadlock.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        CountDownLatch go = new CountDownLatch(1);
        Task task = CoreUtils.submitTask(pool, () -> { go.await(); return "done"; });
        Future<Object> waiter = pool.submit(() -> CoreUtils.awaitTask(task));
        go.countDown();
        assertEquals("done", waiter.get(5, TimeUnit.SECONDS));
        // Robolectric runs the test on the main thread, and awaitTask refuses to block there even
        // for a finished task.
        assertThrows(IllegalStateException.class, () -> CoreUtils.awaitTask(task)); // on the main thread
        Task failed = CoreUtils.submitTask(pool, () -> { throw new IOException(); });
        Exception e = assertThrows(ExecutionException.class, () -> pool.submit(() -> CoreUtils.awaitTaskWithTimeout(failed)).get());
        // There are two layers: the pool's ExecutionException wraps what awaitTaskWithTimeout
        // threw, and that carries the task's IOException.
        assertTrue(e.getCause().getCause() instanceof IOException);
        Task canceled = new Task();
        Future<Object> waiting = pool.submit(() -> CoreUtils.awaitTask(canceled));
        // Gives the waiter time to block before the cancel, so the cancel reaches a waiting call.
        Thread.sleep(50);
        canceled.trySetCanceled();
        e = assertThrows(ExecutionException.class, () -> waiting.get(5, TimeUnit.SECONDS));
        // A cancelled task surfaces from awaitTask as CancellationException, not wrapped.
        assertTrue(e.getCause() instanceof CancellationException);
    }

    @Test
    public void formatsAndRoundsLeniently() {
        // Arguments beyond the placeholders are appended in square brackets, and null prints as
        // null.
        assertEquals("x 1 [2, null]", CoreUtils.lenientFormat("x %s", 1, 2, null));
        // A placeholder with no argument is left as %s.
        assertEquals("a 1 b %s", CoreUtils.lenientFormat("a %s b %s", 1));
        Object bad = new Object() {
            public String toString() { throw new IllegalStateException(); }
        };
        // A toString that throws is replaced by the class name, the identity hash in hex and the
        // exception's class.
        assertTrue(CoreUtils.lenientFormat("%s", bad).matches("<.*@[0-9a-f]+ threw java.lang.IllegalStateException>"));
        // divideRoundingUp rounds toward positive infinity: 7/2 gives 4 and -7/2 gives -3;
        // log2Exact(8) is 3.
        assertEquals(Arrays.asList(4, -3, 3), Arrays.asList(CoreUtils.divideRoundingUp(7, 2), CoreUtils.divideRoundingUp(-7, 2), CoreUtils.log2Exact(8)));
        // 12 is not a power of two, so log2Exact throws.
        assertThrows(ArithmeticException.class, () -> CoreUtils.log2Exact(12));
    }

    @Test
    public void reversesAndMemoises() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 2));
        // reverse gives a live view, so the 3 added afterwards appears at its front.
        List reversed = CoreUtils.reverse(list);
        list.add(3);
        assertEquals(Arrays.asList(3, 2, 1), reversed);
        // Reversing a reversed view returns the underlying list itself.
        assertSame(list, CoreUtils.reverse(reversed));
        // A LinkedList source gives a view without RandomAccess.
        assertFalse(CoreUtils.reverse(new LinkedList<>(list)) instanceof RandomAccess);
        assertEquals(ImmutableList.of(2, 1), CoreUtils.reverse(ImmutableList.of(1, 2)));
        int[] calls = {0};
        // calls is an array so the lambda can change it.
        Supplier memo = CoreUtils.memoize(() -> ++calls[0]);
        assertEquals(1, memo.get());
        // The second get reuses the first result, so the supplier ran once.
        assertEquals(1, memo.get());
        // An already memoised supplier is returned as is, not wrapped again.
        assertSame(memo, CoreUtils.memoize(memo));
    }

    @Test
    public void runsCoroutineBlocksOnce() {
        ScopedCoroutine scope = new ScopedCoroutine() {}, failing = new ScopedCoroutine() {};
        assertEquals("v", CoreUtils.runCoroutine(scope, scope, (r, c) -> "v"));
        // A second run on the same scope returns COROUTINE_SUSPENDED and does not give the block's
        // value.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, CoreUtils.runCoroutine(scope, scope, (r, c) -> "w"));
        RuntimeException thrown = new IllegalStateException();
        // A fresh scope is used so the block runs, and its exception comes out as the same object.
        assertSame(thrown, assertThrows(RuntimeException.class, () -> CoreUtils.runCoroutine(failing, failing, (r, c) -> { throw thrown; })));
    }
}
