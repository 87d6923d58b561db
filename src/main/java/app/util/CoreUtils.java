/*
 * Static helpers in one abstract class: a lazily resolved class loader taken from a dedicated
 * loader thread, blocking waits on Task results, a length-prefixed Parcel field writer, lenient
 * string formatting, integer rounding arithmetic, coroutine start and interception glue, and a
 * JSON loader that builds MapData. The Parcel write methods that take a value share one protocol:
 * writeHeader, then the payload, then finishHeader, which back-patches the payload length, so the
 * two header calls must enclose exactly one payload. awaitTask and awaitTaskWithTimeout refuse to
 * block the main thread and settle through getTaskResult. getDynamiteClassLoader caches its
 * outcome in the two static fields.
 */
package app.util;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptyList;
import builders.ItemList;

import kotlin.jvm.internal.TypeIntrinsics;
import app.checks.Checks;

import common.TrackerRegistry;

import continuations.BaseContinuation;
import continuations.ContextContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import coroutines.CoroutineBase;
import coroutines.Dispatcher;
import coroutines.FailedResult;
import coroutines.JobStates;

import dispatch.DispatchedCompletion;
import scopes.ScopedCoroutine;

import dynamite.LoaderThread;

import kotlin.jvm.functions.Function2;

import keys.NamedKey;

import webkit.Arena;

import starts.ContextStarter;
import starts.ContextWrapper;
import starts.RestrictedStarter;
import starts.RestrictedWrapper;
import kotlin.coroutines.intrinsics.CoroutineSingletons;


import supply.LazySupplier;
import supply.SerializableLazySupplier;
import com.google.common.base.Supplier;

import tasks.CallableRunner;
import tasks.InlineExecutor;
import tasks.ListenerEntry;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskListener;


import com.google.common.collect.ImmutableList;
import views.ListView;
import views.RandomAccessListView;

import app.game.MapData;
import app.game.Box;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.Serializable;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CoreUtils {
    /**
     * Cached result of getDynamiteClassLoader; while it is null, every call goes through
     * resolution again.
     */
    public static ClassLoader dynamiteClassLoader;
    /**
     * Loader thread found or created by getDynamiteClassLoader; once non-null it is reused, and
     * only the class loader is re-read.
     */
    public static Thread loaderThread;

    // Maps a zero-based code to its one-based constant, defaulting to 1.
    public static int fromIntCode(int i) {
        // Each candidate is matched through its zero-based form i2 - 1, so 0 gives 1, 1 gives 2
        // and 2 gives 3; any other input reaches the default.
        for (int i2 : new int[]{1, 2, 3}) {
            if ((i2 == 0 ? null : Integer.valueOf(i2 - 1)).intValue() == i) {
                return i2;
            }
        }
        return 1;
    }

    /**
     * Synchronized on the class, so the check-then-set of both static fields happens in one thread
     * at a time.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (dynamiteClassLoader == null) {
            if (loaderThread == null) {
                // The main thread's group is the parent under which the loader group is searched
                // for or created.
                ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (threadGroup == null) {
                    loaderThread = null;
                } else {
                    Thread thread = null;
                    // The lock on Void.class serializes this find-or-create with any other code
                    // that locks the same object.
                    synchronized (Void.class) {
                        try {
                            // enumerate fills at most the array's length, so groups added after
                            // activeGroupCount was taken are not seen.
                            ThreadGroup[] threadGroupArr = new ThreadGroup[threadGroup.activeGroupCount()];
                            threadGroup.enumerate(threadGroupArr);
                            ThreadGroup threadGroup2 = null;
                            int i = 0;
                            while (true) {
                                if (i >= threadGroupArr.length) {
                                    break;
                                }
                                ThreadGroup threadGroup3 = threadGroupArr[i];
                                if ("dynamiteLoader".equals(threadGroup3.getName())) {
                                    threadGroup2 = threadGroup3;
                                    break;
                                }
                                i++;
                            }
                            // With no matching group, a new one is created under the main thread's
                            // group.
                            if (threadGroup2 == null) {
                                threadGroup2 = new ThreadGroup(threadGroup, "dynamiteLoader");
                            }
                            Thread[] threadArr = new Thread[threadGroup2.activeCount()];
                            threadGroup2.enumerate(threadArr);
                            int i2 = 0;
                            while (true) {
                                if (i2 >= threadArr.length) {
                                    break;
                                }
                                Thread thread2 = threadArr[i2];
                                if ("GmsDynamite".equals(thread2.getName())) {
                                    thread = thread2;
                                    break;
                                }
                                i2++;
                            }
                            // A new loader thread is started with its context class loader
                            // cleared; the loader read back below is whatever the thread holds at
                            // that time.
                            if (thread == null) {
                                try {
                                    thread = new LoaderThread(threadGroup2, "GmsDynamite");
                                    thread.setContextClassLoader(null);
                                    thread.start();
                                } catch (SecurityException e) {
                                    String message = e.getMessage();
                                    StringBuilder sb = new StringBuilder(String.valueOf(message).length() + 39);
                                    sb.append("Failed to enumerate thread/threadgroup ");
                                    sb.append(message);
                                    Log.w("DynamiteLoaderV2CL", sb.toString());
                                }
                            }
                        } catch (SecurityException e2) {
                            // An enumeration failure discards any thread found so far, so
                            // loaderThread stays null and a later call tries again.
                            thread = null;
                            String message2 = e2.getMessage();
                            StringBuilder sb2 = new StringBuilder(String.valueOf(message2).length() + 39);
                            sb2.append("Failed to enumerate thread/threadgroup ");
                            sb2.append(message2);
                            Log.w("DynamiteLoaderV2CL", sb2.toString());
                        }
                    }
                    loaderThread = thread;
                }
            }
            ClassLoader classLoader2 = null;
            if (loaderThread != null) {
                // A null loader, whether unset or denied by a SecurityException, is cached as
                // null, so the next call re-reads it from the same thread.
                synchronized (loaderThread) {
                    try {
                        classLoader2 = loaderThread.getContextClassLoader();
                    } catch (SecurityException e3) {
                        String message3 = e3.getMessage();
                        StringBuilder sb3 = new StringBuilder(String.valueOf(message3).length() + 41);
                        sb3.append("Failed to get thread context classloader ");
                        sb3.append(message3);
                        Log.w("DynamiteLoaderV2CL", sb3.toString());
                    }
                }
            }
            dynamiteClassLoader = classLoader2;
        }
        return dynamiteClassLoader;
    }

    /**
     * Success is checked before cancellation. A canceled task becomes CancellationException, and
     * any other outcome wraps the task's exception in ExecutionException.
     */
    public static Object getTaskResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.canceled) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Only %s is replaced; other percent sequences are copied literally. The capacity guesses 16
     * characters per argument. Example: ("a=%s b=%s", 1) gives "a=1 b=%s", and ("x=%s", 1, 2)
     * gives "x=1 [2]".
     */
    public static String lenientFormat(String str, Object... objArr) {
        int length = str.length() + (objArr.length * 16);
        StringBuilder sb = new StringBuilder(length);
        int i = 0;
        int i2 = 0;
        int length2;
        // The loop ends when the arguments run out or no further %s remains after i2.
        while (true) {
            length2 = objArr.length;
            if (i >= length2) {
                break;
            }
            int indexOf = str.indexOf("%s", i2);
            if (indexOf == -1) {
                break;
            }
            sb.append((CharSequence) str, i2, indexOf);
            sb.append(lenientToString(objArr[i]));
            i2 = indexOf + 2;
            i++;
        }
        sb.append((CharSequence) str, i2, str.length());
        // Leftover arguments are appended inside brackets, separated by commas, so no argument is
        // lost.
        if (i < length2) {
            String str2 = " [";
            while (i < objArr.length) {
                sb.append(str2);
                sb.append(lenientToString(objArr[i]));
                i++;
                str2 = ", ";
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * A null value writes nothing, not even a header, so the field is omitted from the parcel;
     * every writer below follows the same rule.
     */
    public static void writeBundle(Parcel parcel, int i, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeBundle(bundle);
        finishHeader(parcel, writeHeader);
    }

    public static void writeByteArray(Parcel parcel, int i, byte[] bArr) {
        if (bArr == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeByteArray(bArr);
        finishHeader(parcel, writeHeader);
    }

    /**
     * The outer count comes first, then each inner array through writeByteArray.
     */
    public static void writeByteArrayArray(Parcel parcel, int i, byte[][] bArr) {
        if (bArr == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        int length = bArr.length;
        parcel.writeInt(length);
        for (byte[] bArr2 : bArr) {
            parcel.writeByteArray(bArr2);
        }
        finishHeader(parcel, writeHeader);
    }

    public static void writeIntArray(Parcel parcel, int i, int[] iArr) {
        if (iArr == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeIntArray(iArr);
        finishHeader(parcel, writeHeader);
    }

    /**
     * The size comes first, then each element unboxed to a plain int, so elements must be non-null
     * Integers.
     */
    public static void writeIntegerList(Parcel parcel, int i, ArrayList arrayList) {
        if (arrayList == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        int size = arrayList.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeInt(((Integer) arrayList.get(i2)).intValue());
        }
        finishHeader(parcel, writeHeader);
    }

    /**
     * The flags i2 are passed unchanged to the element's writeToParcel.
     */
    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2) {
        if (parcelable == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        finishHeader(parcel, writeHeader);
    }

    public static void writeString(Parcel parcel, int i, String str) {
        if (str == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeString(str);
        finishHeader(parcel, writeHeader);
    }

    public static void writeStringArray(Parcel parcel, int i, String[] strArr) {
        if (strArr == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeStringArray(strArr);
        finishHeader(parcel, writeHeader);
    }

    public static void writeStringList(Parcel parcel, int i, List list) {
        if (list == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeStringList(list);
        finishHeader(parcel, writeHeader);
    }

    /**
     * The count comes first. Each element is then either 0 for null, or a slot holding its payload
     * size followed by the payload.
     */
    public static void writeParcelableArray(Parcel parcel, int i, Parcelable[] parcelableArr, int i2) {
        if (parcelableArr == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        int length = parcelableArr.length;
        parcel.writeInt(length);
        for (Parcelable parcelable : parcelableArr) {
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // The presence marker is overwritten with the element's payload size.
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int startPosition = parcel.dataPosition();
                parcelable.writeToParcel(parcel, i2);
                int endPosition = parcel.dataPosition();
                // Example: the marker sits at 100 and the payload spans 104 to 124, so 20 is
                // written at 100 and the position returns to 124.
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(endPosition - startPosition);
                parcel.setDataPosition(endPosition);
            }
        }
        finishHeader(parcel, writeHeader);
    }

    /**
     * Same layout as writeParcelableArray, except the elements are always written with flags 0.
     */
    public static void writeParcelableList(Parcel parcel, int i, List list) {
        if (list == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            Parcelable parcelable = (Parcelable) list.get(i2);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // The presence marker is overwritten with the element's payload size.
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int startPosition = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int endPosition = parcel.dataPosition();
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(endPosition - startPosition);
                parcel.setDataPosition(endPosition);
            }
        }
        finishHeader(parcel, writeHeader);
    }

    public static void writeBinder(Parcel parcel, int i, IBinder iBinder) {
        if (iBinder == null) {
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeStrongBinder(iBinder);
        finishHeader(parcel, writeHeader);
    }

    // Writes a field header with a placeholder length and returns where the payload starts.
    public static int writeHeader(Parcel parcel, int i) {
        // The upper 16 bits are all ones, unlike writeFieldHeader, which puts a length there, so i
        // must fit in the low 16 bits. The zero int is the placeholder that finishHeader
        // overwrites, and the returned position is just past it.
        parcel.writeInt(i | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeFieldHeader(Parcel parcel, int i, int i2) {
        // Field id in the low 16 bits and i2 in the high 16 bits; for example i = 3 and i2 = 8
        // give 524291.
        parcel.writeInt(i | (i2 << 16));
    }

    /**
     * An Exception thrown by toString is logged at WARNING and replaced by "<ClassName@hash threw
     * ExceptionClass>", so one bad argument does not abort lenientFormat.
     */
    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String name = obj.getClass().getName();
            String hexString = Integer.toHexString(System.identityHashCode(obj));
            String sb2 = name + "@" + hexString;
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(sb2), e);
            String name2 = e.getClass().getName();
            return "<" + sb2 + " threw " + name2 + ">";
        }
    }

    // Back-patches the length placeholder written by writeHeader.
    public static void finishHeader(Parcel parcel, int i) {
        // i is the payload start returned by writeHeader, and the placeholder sits 4 bytes before
        // it. Example: a payload from 8 to 20 writes 12 at position 4 and leaves the position at
        // 20.
        int dataPosition = parcel.dataPosition();
        int i2 = i - 4;
        parcel.setDataPosition(i2);
        parcel.writeInt(dataPosition - i);
        parcel.setDataPosition(dataPosition);
    }

    public static Object awaitTask(Task task) throws InterruptedException, ExecutionException {
        // Blocking is refused on the main thread and on the looper thread with the reserved
        // handler name.
        TrackerRegistry.checkNotMainThread("Must not be called on the main application thread");
        Looper myLooper = Looper.myLooper();
        if (myLooper != null && Objects.equals(myLooper.getThread().getName(), "GoogleApiHandler")) {
            throw new IllegalStateException("Must not be called on GoogleApiHandler thread.");
        }
        // An already complete task skips all listener registration.
        if (task.isComplete()) {
            return getTaskResult(task);
        }
        // The holder's value is used as a CountDownLatch, and the wait below ends only when it
        // reaches zero through the listeners registered on the task.
        Arena taggedHolder = new Arena(15);
        InlineExecutor executor = TaskExecutors.INLINE;
        task.addSuccessListener(executor, taggedHolder);
        task.addFailureListener(executor, taggedHolder);
        ListenerEntry listenerEntry = new ListenerEntry(executor, (TaskListener) taggedHolder);
        task.listeners.add(listenerEntry);
        // Run only after every listener is registered.
        task.notifyIfComplete();
        ((CountDownLatch) taggedHolder.value).await();
        return getTaskResult(task);
    }

    public static Object awaitTaskWithTimeout(Task task) throws InterruptedException, ExecutionException, TimeoutException {
        // The unit is fixed to milliseconds, so the wait below lasts at most 30 seconds.
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        TrackerRegistry.checkNotMainThread("Must not be called on the main application thread");
        Looper myLooper = Looper.myLooper();
        if (myLooper != null && Objects.equals(myLooper.getThread().getName(), "GoogleApiHandler")) {
            throw new IllegalStateException("Must not be called on GoogleApiHandler thread.");
        }
        TrackerRegistry.checkNotNull(task, "Task must not be null");
        TrackerRegistry.checkNotNull(timeUnit, "TimeUnit must not be null");
        if (task.isComplete()) {
            return getTaskResult(task);
        }
        Arena taggedHolder = new Arena(15);
        InlineExecutor executor = TaskExecutors.INLINE;
        task.addSuccessListener(executor, taggedHolder);
        task.addFailureListener(executor, taggedHolder);
        ListenerEntry listenerEntry = new ListenerEntry(executor, (TaskListener) taggedHolder);
        task.listeners.add(listenerEntry);
        task.notifyIfComplete();
        // await returns false when the time runs out, which becomes a TimeoutException instead of
        // a result.
        if (((CountDownLatch) taggedHolder.value).await(30000, timeUnit)) {
            return getTaskResult(task);
        }
        throw new TimeoutException("Timed out waiting for Task");
    }

    /**
     * The list is frozen after checkWritable; a list with no items is replaced by the shared
     * ItemList.EMPTY, so the caller may get back a different instance.
     */
    public static ItemList closeSource(ItemList itemList) {
        itemList.checkWritable();
        itemList.frozen = true;
        return itemList.count > 0 ? itemList : ItemList.EMPTY;
    }

    /**
     * The Task is returned at once; the executor runs a CallableRunner that is given both the task
     * and the callable.
     */
    public static Task submitTask(Executor executor, Callable callable) {
        TrackerRegistry.checkNotNull(executor, "Executor must not be null");
        Task task = new Task();
        executor.execute(new CallableRunner(0, task, callable));
        return task;
    }

    /**
     * A BaseContinuation builds its own continuation via create. Any other function is wrapped
     * according to the completion's context: RestrictedStarter for the empty context, and
     * ContextStarter carrying the context for all others.
     */
    public static Continuation createCollector(Function2 pixelShader, CoroutineBase receiver, CoroutineBase completion) {
        Checks.requireParam(pixelShader, "<this>");
        if (pixelShader instanceof BaseContinuation) {
            return ((BaseContinuation) pixelShader).create(receiver, completion);
        }
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        CoroutineContext context = completion.context;
        return context == emptyContext ? new RestrictedStarter(pixelShader, completion, receiver) : new ContextStarter(completion, context, pixelShader, receiver);
    }

    /**
     * Example: 7/2 gives quotient 3, remainder 1 and signum +1, so 4 is returned. For -7/2 the
     * quotient is -3, the remainder -1 and the signum -1, so -3 is kept.
     */
    public static int divideRoundingUp(int dividend, int divisor) {
        RoundingMode mode = RoundingMode.CEILING;
        if (divisor == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int quotient = dividend / divisor;
        int remainder = dividend - divisor * quotient;
        if (remainder != 0) {
            // +1 or -1, following the sign of the exact quotient
            int signum = (dividend ^ divisor) >> 31 | 1;
            switch (mode) {
                case UNNECESSARY:
                    if (remainder != 0) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    return quotient;
                case DOWN:
                    return quotient;
                case FLOOR:
                    if (signum < 0) {
                        break;
                    }
                    return quotient;
                case UP:
                    break;
                // Java division already truncated toward zero, which is upward for negative
                // results, so one is added only when the exact quotient is positive.
                case CEILING:
                    if (signum > 0) {
                        break;
                    }
                    return quotient;
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN: {
                    int absRemainder = Math.abs(remainder);
                    int comparison = absRemainder - (Math.abs(divisor) - absRemainder);
                    if (comparison == 0) {
                        return quotient;
                    }
                    if (comparison > 0) {
                        break;
                    }
                    return quotient;
                }
                default:
                    throw new AssertionError();
            }
            return quotient + signum;
        }
        return quotient;
    }

    /**
     * Returns a task already completed with obj as its result.
     */
    public static Task forResult(Object obj) {
        Task task = new Task();
        task.setResult(obj);
        return task;
    }

    /**
     * Gives -1 for an empty list.
     */
    public static int lastIndex(List list) {
        Checks.requireParam(list, "<this>");
        return list.size() - 1;
    }

    /**
     * The outcome is cached in the continuation's intercepted field, so later calls return the
     * same object. A continuation that is not a ContextContinuation is returned unchanged.
     */
    public static Continuation intercepted(Continuation completion) {
        Checks.requireParam(completion, "<this>");
        ContextContinuation continuation = completion instanceof ContextContinuation ? (ContextContinuation) completion : null;
        if (continuation == null) {
            return completion;
        }
        Continuation cached = continuation.intercepted;
        if (cached != null) {
            return cached;
        }
        ContinuationInterceptor interceptor = (ContinuationInterceptor) continuation.getContext().get(ContinuationInterceptor.Key);
        Continuation result;
        if (interceptor != null) {
            // The interceptor found in the context must be a Dispatcher for this cast; with no
            // interceptor, the continuation itself is cached.
            result = new DispatchedCompletion((Dispatcher) interceptor, continuation);
        } else {
            result = continuation;
        }
        continuation.intercepted = result;
        return result;
    }

    public static boolean isLeadByte(byte b) {
        // Signed values from -64 to 127 cover every byte except the UTF-8 continuation pattern
        // 10xxxxxx, which is -128 to -65 as a signed byte.
        return b > -65;
    }

    public static <T> List<T> listOf(T obj) {
        // Returns an immutable one-element list.
        List singletonList = Collections.singletonList(obj);
        Checks.requireValue(singletonList, "singletonList(...)");
        return singletonList;
    }

    public static <T> List<T> listOf(T... objArr) {
        // An empty array gives the shared EmptyList. Otherwise the list is fixed-size and backed
        // by the array, so later writes to the array show through.
        if (objArr.length <= 0) {
            return EmptyList.INSTANCE;
        }
        List asList = Arrays.asList(objArr);
        Checks.requireValue(asList, "asList(...)");
        return asList;
    }

    public static final MapData loadMapConfig(String str) {
        // The file is read from the internal files under maps/, named by the map id str.
        JsonValue root = new JsonReader().parse(Gdx.files.internal("maps/" + str + ".json"));
        // root.get returns null for an absent key; boxes and spawns go through requireValue, while
        // player is used directly.
        Iterable boxes = root.get("boxes");
        Checks.requireValue(boxes, "get(...)");
        // The size here only presizes the list.
        int boxCount = CollectionsKt.collectionSizeOrDefault(boxes, 10);
        ArrayList arrayList = new ArrayList<>(boxCount);
        for (JsonValue box : (Iterable<JsonValue>) boxes) {
            // Each box is an array of x, y, z, width, height, depth and a trailing string.
            float x = box.getFloat(0);
            float y = box.getFloat(1);
            float z = box.getFloat(2);
            float width = box.getFloat(3);
            float height = box.getFloat(4);
            float depth = box.getFloat(5);
            String string = box.getString(6);
            Checks.requireValue(string, "getString(...)");
            arrayList.add(new Box(x, y, z, width, height, depth, string));
        }
        // The player array is [x, z, value]: the position takes y = 0, and the third element is
        // passed separately.
        float[] asFloatArray4 = root.get("player").asFloatArray();
        JsonValue light = root.get("light");
        JsonValue sunDirValue;
        float[] asFloatArray;
        // A default sun direction is used when light, light.sunDir or its array is missing.
        if (light == null || (sunDirValue = light.get("sunDir")) == null || (asFloatArray = sunDirValue.asFloatArray()) == null) {
            asFloatArray = new float[]{-0.45f, -0.75f, 0.35f};
        }
        String upperCase = str.toUpperCase(Locale.ROOT);
        Checks.requireValue(upperCase, "toUpperCase(...)");
        // Without a name, the map id upper-cased with Locale.ROOT is used, so the result does not
        // depend on the device locale.
        String string2 = root.getString("name", upperCase);
        Checks.requireValue(string2, "getString(...)");
        String string3 = root.getString("blurb", "");
        Checks.requireValue(string3, "getString(...)");
        // w and d use getFloat without a default, so the file must provide both.
        float f2 = root.getFloat("w");
        float f3 = root.getFloat("d");
        String string4 = root.getString("floor", "dust");
        Checks.requireValue(string4, "getString(...)");
        Map noEntries = MapsKt.emptyMap();
        Vector3 playerPosition = new Vector3(asFloatArray4[0], 0.0f, asFloatArray4[1]);
        float f5 = asFloatArray4[2];
        Iterable spawns = root.get("spawns");
        Checks.requireValue(spawns, "get(...)");
        int spawnCount = CollectionsKt.collectionSizeOrDefault(spawns, 10);
        ArrayList arrayList2 = new ArrayList<>(spawnCount);
        // Spawns are [x, z] or [x, z, y]: the third element becomes y, and a two-element spawn
        // gets y = 0.
        for (JsonValue spawn : (Iterable<JsonValue>) spawns) {
            arrayList2.add(new Vector3(spawn.getFloat(0), spawn.size > 2 ? spawn.getFloat(2) : 0.0f, spawn.getFloat(1)));
        }
        Vector3 sunDirection = new Vector3(asFloatArray[0], asFloatArray[1], asFloatArray[2]);
        // readColor looks inside the light object, not the root, so sunColor, sky, skyNear and
        // ground all belong under light.
        Color sunColor = readColor(root, "sunColor", new Color(1.0f, 0.93f, 0.8f, 1.0f));
        JsonValue lightForSun = root.get("light");
        // Sun intensity defaults to 2.2 when light or its sun value is absent.
        float f6 = lightForSun != null ? lightForSun.getFloat("sun", 2.2f) : 2.2f;
        Color sky = readColor(root, "sky", new Color(0.36f, 0.6f, 0.92f, 1.0f));
        Color skyNear = readColor(root, "skyNear", new Color(0.78f, 0.88f, 0.98f, 1.0f));
        Color ground = readColor(root, "ground", new Color(0.8f, 0.68f, 0.52f, 1.0f));
        JsonValue menu = root.get("menu");
        // menu is optional and is passed as null when absent.
        float[] asFloatArray2 = menu != null ? menu.asFloatArray() : null;
        // The map id str is passed both as the first and as the second-to-last argument.
        return new MapData(str, string2, string3, f2, f3, arrayList, string4, noEntries, playerPosition, f5, arrayList2, sunDirection, sunColor, f6, sky, skyNear, ground, str, asFloatArray2);
    }

    /**
     * Reads light.<str> as RGB with alpha fixed at 1; the array needs at least three elements. The
     * fallback is returned when light, the key or its array is missing.
     */
    public static final Color readColor(JsonValue jsonValue, String str, Color fallback) {
        JsonValue jsonValue2 = jsonValue.get("light");
        if (jsonValue2 != null) {
            JsonValue jsonValue3 = jsonValue2.get(str);
            if (jsonValue3 != null) {
                float[] asFloatArray = jsonValue3.asFloatArray();
                if (asFloatArray != null) {
                    return new Color(asFloatArray[0], asFloatArray[1], asFloatArray[2], 1.0f);
                }
            }
        }
        return fallback;
    }

    // Exact base-2 logarithm; values that are not powers of two are rejected.
    public static int log2Exact(int i) {
        RoundingMode mode = RoundingMode.UNNECESSARY;
        if (i <= 0) {
            throw new IllegalArgumentException(new StringBuilder(27).append("x (").append(i).append(") must be > 0").toString());
        }
        switch (mode) {
            case UNNECESSARY:
                // Clearing the lowest set bit leaves zero only for a single set bit: 8 & 7 is 0
                // and passes, while 12 & 11 is 8 and throws.
                if (!(i > 0 & (i & (i - 1)) == 0)) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                break;
            case DOWN:
            case FLOOR:
                break;
            case UP:
            case CEILING:
                return 32 - Integer.numberOfLeadingZeros(i - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                int leadingZeros = Integer.numberOfLeadingZeros(i);
                return 31 - leadingZeros + (((-1257966797 >>> leadingZeros) - i) >>> 31);
            }
            default:
                throw new AssertionError();
        }
        // Example: 8 has 28 leading zeros, giving 31 - 28 = 3.
        return 31 - Integer.numberOfLeadingZeros(i);
    }

    public static Supplier memoize(Supplier supplier) {
        // Suppliers that are already LazySupplier or SerializableLazySupplier are returned as they
        // are, so wrappers are never stacked.
        if (supplier instanceof LazySupplier) {
            return supplier;
        }
        if (supplier instanceof SerializableLazySupplier) {
            return supplier;
        }
        // A serializable supplier gets the serializable wrapper; all others get a LazySupplier
        // with delegate set.
        if (supplier instanceof Serializable) {
            return new SerializableLazySupplier(supplier);
        }
        LazySupplier lazySupplier = new LazySupplier();
        lazySupplier.delegate = supplier;
        return lazySupplier;
    }

    public static List reverse(List list) {
        // An ImmutableList uses its own reverse, and a ListView is unwrapped to its backing list,
        // so reversing a reversed view gives back the original.
        if (list instanceof ImmutableList) {
            return ((ImmutableList) list).reverse();
        }
        if (list instanceof ListView) {
            return ((ListView) list).backing;
        }
        // Other lists get a view whose class keeps the RandomAccess marker when the input has it.
        return list instanceof RandomAccess ? new RandomAccessListView(list) : new ListView(list);
    }

    public static final Object runCoroutine(ScopedCoroutine scope, ScopedCoroutine receiver, Function2 pixelShader) {
        Object obj;
        Object obj2;
        try {
            TypeIntrinsics.beforeCheckcastToFunctionOfArity(pixelShader, 2);
            // The function runs with scope as its completion, and anything it throws is captured
            // as a FailedResult instead of propagating.
            obj2 = pixelShader.invoke(receiver, scope);
        } catch (Throwable th) {
            obj2 = new FailedResult(th, false);
        }
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Both a suspended call and a scope that is already completing return the suspension
        // marker. Otherwise a FailedResult state rethrows its cause, and any other state is
        // unboxed.
        if (obj2 != suspended && (obj = scope.makeCompleting(obj2)) != JobStates.ALREADY_COMPLETING) {
            if (obj instanceof FailedResult) {
                throw CoreUtils.<RuntimeException>rethrowUnchecked(((FailedResult) obj).cause);
            }
            return JobStates.unbox(obj);
        }
        return suspended;
    }

    public static final NamedKey newKeyFromName(String str) {
        // The name passes the requireParam check before the key is built.
        Checks.requireParam(str, "name");
        return new NamedKey(str);
    }

    public static final NamedKey newKeyFromNameCopy(String str) {
        Checks.requireParam(str, "name");
        return new NamedKey(str);
    }

    public static void throwIndexOverflow() {
        // Always throws; it never returns normally.
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static Object invokeSuspend(Function2 pixelShader, Object obj, Continuation completion) {
        BaseContinuation continuation;
        Checks.requireParam(pixelShader, "<this>");
        // The completion is wrapped according to its context: RestrictedWrapper for the empty
        // context, and ContextWrapper carrying the context otherwise.
        CoroutineContext context = completion.getContext();
        if (context == EmptyCoroutineContext.INSTANCE) {
            continuation = new RestrictedWrapper(completion);
        } else {
            continuation = new ContextWrapper(completion, context);
        }
        // Checks that the function takes two arguments before invoking it; whatever it returns is
        // passed straight back.
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(pixelShader, 2);
        return pixelShader.invoke(obj, continuation);
    }

    // Throws the given throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and any throwable, checked or not, propagates as
        // is. The RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
