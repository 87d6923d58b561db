/*
 * Arena is one class that plays many roles, and the integer kind chosen at construction decides
 * which one. The value field holds the state for that role, and each member casts it to the type
 * it expects. The roles include a consent map and its string form, module providers,
 * signal-generator init callbacks, a latch released by task callbacks, app set ID error mapping,
 * flow collection and JSON body writing. Other members build box geometry for crates and walls,
 * manage measurement sessions, and handle messages posted from a WebView.
 */
package webkit

import ads.AdFlags

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.util.Pair
import android.webkit.WebView

import api.StatusException

import appset.LocalAppSetClient

import appsetid.AppSetIdClient

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

import androidx.collection.ArrayMap

import com.google.android.gms.internal.ads.J2
import com.google.android.gms.internal.ads.Rs
import com.google.android.gms.internal.ads.d8
import com.google.android.gms.internal.ads.ex
import com.google.android.gms.internal.ads.fC
import com.google.android.gms.internal.ads.kr
import com.google.android.gms.internal.ads.zf

import common.TrackerRegistry

import data.Store

import flow.Sink
import flow.Stream

import flowimpl.SafeSink

import inject.ApplicationModule
import inject.Checks
import inject.Defaults
import inject.StoreModule
import inject.ValueSource

import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.coroutineContext

import app.game.Box
import app.game.SortKeyComparator

import measurement.ConsentSource
import measurement.ConsentType
import measurement.FeatureFlag
import measurement.FeatureFlags
import measurement.HubOptions
import measurement.MeasurementHub
import measurement.SessionManager

import androidx.webkit.WebMessageCompat

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

import overlay.OverlayHost

import androidx.webkit.internal.JavaScriptReplyProxyImpl
import androidx.webkit.internal.WebMessagePortImpl
import androidx.webkit.internal.WebViewFeatureInternal

import report.Pings

import runtime.AdsRuntime

import signals.InitResult
import signals.SignalGenerator

import tasks.Callback
import tasks.TaskListener
import tasks.Handler2
import tasks.Continuation
import tasks.Task

import util.Digests
import util.JsonBodyWriter
import util.SdkLog

// The behaviour of most members depends on [kind], which also decides what [value] holds.
class Arena

/**
 * The primary constructor stores kind and value as given. Members cast value without checking
 * kind, so calling a member meant for another kind fails with a ClassCastException.
 */
constructor(val kind: Int, @JvmField var value: Any?) : WebMessageListenerBoundaryInterface, Continuation, ValueSource,
    Callback, Handler2, TaskListener, Stream, zf, JsonBodyWriter, ex {


    // The flag argument is ignored, and value starts as null.
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    // Allocates the default state for kind. Any kind not listed here, including 0 and 3's
    // neighbours, gets a synchronized ArrayMap.
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            3 -> value = ArrayList<Any>()
            // Kind 5 holds a main-looper Handler whose messages are asynchronous, so
            // synchronization barriers on the main thread do not hold them back.
            5 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = Handler.createAsync(mainLooper)
                } else {
                    // Older platforms only expose the async Handler constructor through reflection.
                    handler = try {
                        // Looks up the hidden Handler(Looper, Callback, boolean) constructor and
                        // passes true for the async argument.
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                            .newInstance(mainLooper, null, java.lang.Boolean.TRUE)
                    } catch (e: IllegalAccessException) {
                        // If reflection fails, this falls back to an ordinary synchronous Handler
                        // on the main looper, and the same happens in the two catches below.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // The constructor itself threw, so its own cause is rethrown. Unchecked
                        // exceptions and Errors are thrown as they are, and anything else is
                        // wrapped in a RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                value = handler
            }
            10 -> value = EnumMap<ConsentType, Any>(ConsentType::class.java)
            // A count of one means the first callback releases every waiter. Later countDown calls
            // on a latch already at zero have no effect.
            15 -> value = CountDownLatch(1)
            20 -> value = ConcurrentHashMap<Any, Any>().also { AtomicInteger().let{} }
            22 -> value = AtomicInteger()
            else -> value = Collections.synchronizedMap(ArrayMap<Any, Any>())
        }
    }

    constructor(hub: MeasurementHub, options: HubOptions) : this(
        12,
        hub
    )

    // Kind 13 serves checkForegroundState, checkSessionTimeout and startSession. requireNonNull
    // makes a null manager fail here instead of later.
    constructor(manager: SessionManager) : this(
        13,
        Objects.requireNonNull(manager)
    )

    // Kind 14 keeps the service's application context, not the service itself, and both are
    // checked for null first.
    constructor(service: Service) : this(
        14,
        kotlin.run {
            TrackerRegistry.checkNotNull(service)
            val applicationContext = service.applicationContext
            TrackerRegistry.checkNotNull(applicationContext)
            applicationContext
        }
    )

    // The map is copied, so later setConsent calls never change the caller's map, and the caller's
    // changes never reach this one.
    constructor(consentMap: EnumMap<ConsentType, Any>) : this(
        10,
        EnumMap<ConsentType, Any>(ConsentType::class.java).also { it.putAll(consentMap) }
    )

    constructor(enabled: Boolean) : this(24, AtomicBoolean(enabled))

    // Kind 16 holds the block that invokeSuspend runs against each collector.
    constructor(block: suspend Sink.() -> Unit) : this(16, block)


    // For kind 10 the result is "1" followed by one code per ConsentType, in enum declaration
    // order, with a missing entry written as UNSET. For example, with two types where only the
    // first is set to API, the string is "1", then API's code, then UNSET's code.
    override fun toString(): String {
        return when (kind) {
            10 -> {
                val builder = StringBuilder("1")
                val values: Array<ConsentType> = ConsentType.values()
                val value1 = value as EnumMap<ConsentType, Any>
                val arrayOfValues: Array<ConsentType> = values
                for (t in arrayOfValues) {
                    var source: Any? = value1[t]
                    if (source == null) {
                        source = ConsentSource.UNSET
                    }
                    // The cast requires every stored value to be a ConsentSource, which setConsent
                    // and setConsentFromCode keep.
                    builder.append((source as ConsentSource).code)
                }
                builder.toString()
            }

            else -> super.toString()
        }
    }


    // Kind 7 expects value to be another Arena holding the Application, and it builds a new
    // ApplicationModule on each call. Kind 8 verifies Defaults.component before pairing it with
    // the Store. Every other kind returns value unchanged.
    override fun provide(): Any? {
        return when (kind) {
            7 -> {
                val application = (value as Arena).value as Application;
                ApplicationModule(application)
            }

            8 -> {
                val component = Defaults.component
                Checks.verify(component)
                StoreModule(value as Store, component)
            }

            else -> value
        }
    }


    // These names tell the WebView support library which listener features this object handles.
    // onPostMessage reads array-buffer payloads only when the WebView also supports that feature.
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    // This is the success callback for the SignalGenerator held in value. Only when the d8.K9 flag
    // reads true does it send the "sgs" ping, carrying the current attempt count, and set
    // initialized. With the flag off it only logs.
    override fun c(obj: Any?) {
        obj as InitResult
        SdkLog.debug("Initialized webview successfully for SDKCore.");
        if (AdFlags.instance.values.read(d8.K9) as Boolean) {
            val generator = value as SignalGenerator
            Pings.send(
                generator.pingTarget,
                "sgs",
                Pair("se", "query_g"),
                Pair("ad_format", "BANNER"),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", java.lang.Boolean.toString(true)),
                Pair("sgi_rn", Integer.toString(generator.initAttempts.get()))
            )
            generator.initialized.set(true)
        }
    }

    // This is the failure callback. It always reports the error and sends the "sgf" ping with the
    // throwable's message. A retry is considered only when d8.K9 is on and no init has succeeded
    // yet.
    override fun y(th: Throwable) {
        AdsRuntime.INSTANCE.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th)
        val generator = value as SignalGenerator
        val attempts = generator.initAttempts
        Pings.send(
            generator.pingTarget,
            "sgf",
            Pair("sgf_reason", th.message),
            Pair("se", "query_g"),
            Pair("ad_format", "BANNER"),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", java.lang.Boolean.toString(true)),
            Pair("sgi_rn", Integer.toString(attempts.get()))
        )
        SdkLog.warn("Failed to initialize webview for loading SDKCore. ", th)
        val flags = AdFlags.instance
        if (flags.values.read(d8.K9) as Boolean && !generator.initialized.get()) {
            // getAndIncrement returns the count before increasing it. With a limit of 3 from
            // d8.L9, failures that see 0, 1 and 2 retry, and the failure that sees 3 stops, so
            // there are at most three retries.
            val attempt = attempts.getAndIncrement()
            if (attempt < flags.values.read(d8.L9) as Int) {
                generator.initializeWebView()
            }
        }
    }

    // All three task callbacks count down the same latch, so a waiter wakes whether the task
    // succeeds, fails or just completes.
    override fun onComplete() {
        (value as CountDownLatch).countDown();
    }

    override fun onFailure(e: Exception) {
        (value as CountDownLatch).countDown();
    }

    // A successful or canceled task passes through unchanged. For a StatusException, codes 43001,
    // 43002, 43003 and 17 switch to the fallback client's requestId. Codes 43000 and 15 become a
    // new failed task with a readable message. Any other code, or a non-status exception, returns
    // the original task.
    override fun mapAppSetIdError(o: Task): Any {
        val client = value as AppSetIdClient

        if (o.isSuccessful() || o.isCanceled) {
            return o
        } else {
            val e = o.exception;
            if (e is StatusException) {
                return when (e.status.code) {
                    43001, 43002, 43003, 17 -> (client.fallback as LocalAppSetClient).requestId()
                    43000 -> {
                        val e1 = Exception("Failed to get app set ID due to an internal error. Please try again later.")
                        return Task().also { it.setException(e1) }
                    }

                    15 -> {
                        val e1 = Exception("The operation to get app set ID timed out. Please try again later.")
                        return Task().also { it.setException(e1) }
                    }

                    else -> o
                }
            } else {
                return o
            }
        }
    }

    override fun onSuccess(result: Any?) {
        (value as CountDownLatch).countDown()
    }

    // The collector is wrapped in a SafeSink bound to the current coroutine context. The finally
    // block releases it even when the block throws or the coroutine is cancelled.
    override suspend fun invokeSuspend(collector: Sink) {
        val safeSink = SafeSink(collector, coroutineContext)
        try {
            (value as suspend Sink.() -> Unit).invoke(safeSink)
        } finally {
            safeSink.release()
        }
    }

    companion object {

        /**
         * Stacks crates centred on (x, z). Mask bit 4 forces a single crate whatever count is, and
         * bit 8 picks size 1.2 instead of 1.4. Each level's bottom is level times size, so the
         * crates touch without gaps. For example, count 3 and mask 0 give bottoms 0, 1.4 and 2.8,
         * each spanning x±0.7 and z±0.7.
         */
        @JvmStatic
        fun addCrates(arena: Arena, x: Float, z: Float, count: Int, mask: Int) {
            val stackCount = if ((mask and 4) != 0) 1 else count
            val size = if ((mask and 8) != 0) 1.2f else 1.4f
            for (level in 0 until stackCount) {
                val half = size / 2
                arena.addRect(x - half, z - half, x + half, z + half, size, level * size, "crate")
            }
        }

        /**
         * Mask bit 0x40 drops all doors and builds a solid wall. Otherwise doors must be non-null,
         * because !! throws on null. Doorways are cut to a fixed 2.4 opening height.
         */
        @JvmStatic @JvmName("addDoorRectsOrDefault")
        fun addDoorWall(
            arena: Arena,
            start: Float,
            end: Float,
            center: Float,
            thickness: Float,
            height: Float,
            material: String?,
            doors: List<kotlin.Pair<Float, Float>>?,
            mask: Int
        ) {
            arena.addDoorRects(
                start,
                end,
                center,
                thickness,
                height,
                material,
                if ((mask and 0x40) != 0) emptyList() else doors!!,
                2.4f
            )
        }
    }

    // Kind whose value is a ByteArray. Bodies under 10000 raw bytes are embedded as Base64. Larger
    // ones are replaced by an MD5 hex digest of the Base64 text, and that key is omitted when the
    // digest is null. bodylength is always the raw byte count, not the Base64 length.
    // Base64.DEFAULT wraps lines, so the digest covers the text with its line breaks.
    @Throws(IOException::class)
    override fun writeBody(jsonWriter: JsonWriter) {
        jsonWriter.name("params").beginObject()
        val bodyBytes = value as ByteArray
        val bodyLength = bodyBytes.size
        val base64Body = Base64.encodeToString(bodyBytes, Base64.DEFAULT)
        if (bodyLength < 10000) jsonWriter.name("body")
            .value(base64Body) else {
            val hexDigest = Digests.hex(base64Body, "MD5")
            if (hexDigest != null) jsonWriter.name("bodydigest").value(hexDigest)
        }
        jsonWriter.name("bodylength").value(bodyLength.toLong())
        jsonWriter.endObject()
    }

    // All arguments are ignored. The call only notifies the OverlayHost's listener, when one is
    // set.
    override fun l(
        first: String?,
        code: Int,
        second: String?,
        flag: Boolean
    ) {
        val listener = (value as OverlayHost).listener;
        listener?.c0()
    }

    // Needs the ArrayList that kind 3 allocates. Corners are ordered with min and max, so either
    // corner order gives the same box. The box runs vertically from bottom to bottom + height. The
    // result is ArrayList.add's return value.
    fun addRect(
        x1: Float,
        z1: Float,
        x2: Float,
        z2: Float,
        height: Float,
        bottom: Float,
        material: String?
    ): Boolean {
        val rect =
            (value as ArrayList<Any>).add(
                Box(
                    Math.min(x1, x2),
                    bottom,
                    Math.min(z1, z2),
                    Math.max(x1, x2),
                    bottom + height,
                    Math.max(z1, z2),
                    material
                )
            )

        return rect
    }

    // Builds a wall along x, centred on z = center, leaving openings at the given spans. Each
    // opening gets a lintel from openingHeight up to height. For example, start 0, end 10, a span
    // (3, 5), height 3 and openingHeight 2.4 give a full box over 0..3, a lintel over 3..5 from
    // 2.4 to 3, and a full box over 5..10.
    fun addSpans(
        start: Float,
        end: Float,
        center: Float,
        thickness: Float,
        height: Float,
        material: String?,
        spans: List<kotlin.Pair<Float, Float>>,
        openingHeight: Float
    ) {
        var currentX: Float = start;
        val spanCollections: List<kotlin.Pair<Float, Float>> =
            spans.sortedWith(SortKeyComparator(0));

        for (span: kotlin.Pair<Float, Float> in spanCollections) {
            val x: Float = span.first
            val y: Float = span.second;

            // When a span starts at or before the previous span's end, no solid piece goes between
            // them, so touching or overlapping openings leave no gap filler.
            if (x > currentX) {
                addRect(currentX, center - thickness / 2, x, center + thickness / 2, height, 0f, material)
            }

            addRect(x, center - thickness / 2, y, center + thickness / 2, height - openingHeight, openingHeight, material)
            currentX = y
        }

        // Closes the wall from the last opening up to end. With no spans, this single box is the
        // whole wall.
        if (currentX < end) {
            addRect(currentX, center - thickness / 2, end, center + thickness / 2, height, 0f, material)
        }

    }

    // Mirrors addSpans with the axes swapped: the wall runs along z, centred on x = center, and
    // the doors are sorted with SortKeyComparator(1) instead of 0. The same worked numbers apply
    // with z in place of x.
    fun addDoorRects(
        start: Float,
        end: Float,
        center: Float,
        thickness: Float,
        height: Float,
        material: String?,
        doors: List<kotlin.Pair<Float, Float>>,
        openingHeight: Float
    ): Unit {
        var currentY = start

        for (door: kotlin.Pair<Float, Float> in
        doors.sortedWith(
            SortKeyComparator(1)
        )) {
            val x: Float = door.first;
            val y: Float = door.second;

            if (x > currentY) {
                addRect(
                    center - thickness / 2,
                    currentY,
                    center + thickness / 2,
                    x,
                    height,
                    0f,
                    material
                )
            }

            addRect(
                center - thickness / 2,
                x,
                center + thickness / 2,
                y,
                height - openingHeight,
                openingHeight,
                material
            )
            currentY = y
        }

        if (currentY < end) {
            addRect(
                center - thickness / 2,
                currentY,
                center + thickness / 2,
                end,
                height,
                0f,
                material
            )
        }

    }

    // For kind 13, if the session has expired by now, this marks a new session as due. It starts
    // the session at once only when the process importance is foreground. Otherwise the flag stays
    // set, and the next checkSessionTimeout starts the session. Elapsed realtime is passed as 0
    // unless the sessionElapsedTime feature flag is on.
    fun checkForegroundState() {
        val manager = value as SessionManager;
        manager.checkOnWorkerThread();
        val hub = manager.hub as MeasurementHub;
        val prefs = hub.prefs;
        MeasurementHub.requireInitialized(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefs2 = hub.prefs;
            MeasurementHub.requireInitialized(prefs2)
            prefs2.startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = hub.logger;
                MeasurementHub.requireLogger(logger)
                logger.verbose.log("Detected application was in foreground")
                val currentTimeMillis = System.currentTimeMillis()
                val flag: FeatureFlag = FeatureFlags.sessionElapsedTime
                val flagEnabled: Boolean = hub.config.isFlagEnabled(null, flag)
                var elapsedRealtime: Long = 0
                if (flagEnabled) {
                    elapsedRealtime = SystemClock.elapsedRealtime()
                }
                startSession(currentTimeMillis, elapsedRealtime)
            }
        }
    }

    // The expiry test runs on the stored state before lastActivityTime is overwritten with
    // timeMillis. Expiry sets the new-session flag and resets the session tracker. The activity
    // time is recorded in every case, and a session starts whenever the flag is set, whether by
    // this call or an earlier one.
    fun checkSessionTimeout(timeMillis: Long, elapsedRealtime: Long) {
        val manager = value as SessionManager;
        manager.checkOnWorkerThread();
        manager.checkInitialized();
        val hub = manager.hub as MeasurementHub
            val prefs = hub.prefs;
            MeasurementHub.requireInitialized(prefs)
            val expired: Boolean = prefs.isSessionExpired(timeMillis)
            val prefs2 = hub.prefs;
            if (expired) {
                MeasurementHub.requireInitialized(prefs2)
                prefs2.startNewSession.set(true)
                hub.sessionTracker().reset()
            }
            MeasurementHub.requireInitialized(prefs2)
            prefs2.lastActivityTime.set(timeMillis)
        if (prefs2.startNewSession.get()) {
            startSession(timeMillis, elapsedRealtime)
        }
    }

    // Kind 12 answers with Log.isLoggable at DEBUG, using the hub logger's tag.
    fun isDebugLoggable(): Boolean {
        val logger = (value as MeasurementHub).logger;
        MeasurementHub.requireLogger(logger)
        return Log.isLoggable(logger.tag(), Log.DEBUG);
    }

    // Replaces any earlier source recorded for the same type.
    fun setConsent(type: ConsentType, source: ConsentSource) {
        (value as EnumMap<ConsentType, ConsentSource>).put(type, source);
    }

    // Both -20 and 0 map to API. Any code not listed maps to UNSET.
    fun setConsentFromCode(type: ConsentType, code: Int) {
        setConsent(
            type,
            when (code) {
                -30 -> ConsentSource.TCF
                -20 -> ConsentSource.API
                -10 -> ConsentSource.MANIFEST
                0 -> ConsentSource.API
                30 -> ConsentSource.INITIALIZATION
                else -> ConsentSource.UNSET}
        )
    }

    // Does nothing unless the hub is ready. Otherwise it records the activity time and stores the
    // "_sid" user property. It saves the id and clears the new-session flag, then logs an "_s"
    // event carrying the id. If a first referrer is stored, it also logs "_ssr" with it. For
    // example, timeMillis 125999 gives session id 125.
    fun startSession(timeMillis: Long, elapsedRealtime: Long) {
        val manager = value as SessionManager
        manager.checkOnWorkerThread()
        val hub = manager.hub as MeasurementHub
        if (hub.isReady()) {
            val prefs = hub.prefs
            MeasurementHub.requireInitialized(prefs)
            prefs.lastActivityTime.set(timeMillis)
            val sessionStart = SystemClock.elapsedRealtime()
            val logger = hub.logger
            MeasurementHub.requireLogger(logger)
            // The logged value is the current elapsed realtime, not the elapsedRealtime argument
            // that goes to the events.
            logger.verbose.logWithValue(sessionStart, "Session started, time")
            // The session id is the start time in seconds.
            val sessionId = timeMillis / 1000L
            val eventRecorder = hub.eventRecorder
            MeasurementHub.requireComponent(eventRecorder)
            eventRecorder.setUserProperty(timeMillis, sessionId, "auto", "_sid")
            MeasurementHub.requireInitialized(prefs)
            prefs.sessionId.set(sessionId)
            // Clearing the flag here keeps the next checkSessionTimeout from starting a second
            // session.
            prefs.startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementHub.requireComponent(eventRecorder)
            eventRecorder.logEvent(timeMillis, elapsedRealtime, bundle, "auto", "_s")
            val referrer = prefs.firstReferrer.get()
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                MeasurementHub.requireComponent(eventRecorder)
                eventRecorder.logEvent(timeMillis, elapsedRealtime, referrerBundle, "auto", "_ssr")
            }
        }
    }

    // Turns the boundary message into a WebMessageCompat. With array-buffer support, payload type
    // 0 becomes a string message, type 1 an array-buffer message, and any other type becomes null
    // and is dropped. Without that support, the data string is used.
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val wmb = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface;
        val ports: Array<InvocationHandler> = wmb.ports;
        val portHolders = arrayOfNulls<WebMessagePortImpl>(ports.size)
        for (index in ports.indices) {
            val portBoundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePortBoundaryInterface::class.java,
                ports[index]
            ) as WebMessagePortBoundaryInterface
            val holder = WebMessagePortImpl(ports[index])
            portHolders[index] = holder
        }
        val webMessage: WebMessageCompat?
        if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            val msgPayload: WebMessagePayloadBoundaryInterface =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebMessagePayloadBoundaryInterface::class.java,
                    wmb.messagePayload
                ) as WebMessagePayloadBoundaryInterface
            val type: Int = msgPayload.type

            webMessage = when (type) {
                0 -> WebMessageCompat(msgPayload.asString)
                1 -> WebMessageCompat(msgPayload.asArrayBuffer)
                else -> null
            }
        } else {
            webMessage = WebMessageCompat(wmb.data);
        }

        if (webMessage != null) {
            val replyBoundary: IsomorphicObjectBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            val peer = replyBoundary.getOrCreatePeer { JavaScriptReplyProxyImpl(replyBoundary as JsReplyProxyBoundaryInterface) } as JavaScriptReplyProxyImpl;
            val service = value as kr
            val type: Int = webMessage.type

            // Only string messages are handled. An array-buffer message throws
            // IllegalStateException instead of being ignored.
            if (type != 0) {
                val wmbValue = when (type) {
                    1 -> "ArrayBuffer"
                    else -> "Unknown"
                }

                throw IllegalStateException(
                    "Wrong data accessor type detected. $wmbValue expected, but got String"
                )
            }
            // Expects JSON shaped like {"method": ..., "data": {"adSessionId": ...}}.
            // "startSession" passes the id to J2.o. "finishSession" calls a() on the matching Rs
            // and removes it, and unknown ids are ignored. Other methods do nothing. Malformed
            // JSON or missing keys throw JSONException, which is caught and logged through fC.k.
            val data = webMessage.data as String
            try {
                val jsonWMB = JSONObject(data)
                val method = jsonWMB.getString("method")
                val adSessionID = jsonWMB.getJSONObject("data").getString("adSessionId")
                val isStart = method == "startSession"
                val sessionService = service.b as J2

                if (isStart) {
                    J2.o(sessionService, adSessionID)
                } else if (method == "finishSession") {
                    val sessions = sessionService.g as HashMap<String, Rs>
                    val rs = sessions[adSessionID]
                    if (rs != null) {
                        rs.a()
                        sessions.remove(adSessionID)
                    }
                }
            } catch (exception: JSONException) {
                fC.k("Error parsing JS message in JavaScriptSessionService.", exception)
            }
        }
    }


}
