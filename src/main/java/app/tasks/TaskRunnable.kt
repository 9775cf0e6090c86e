/*
 * Runs one of fifteen unrelated callbacks on a thread, with the integer kind set at construction
 * choosing which branch of run() executes. Each constructor fills the same three fields, kind,
 * payload and target, and each branch casts payload and target to the types it expects. Branches
 * cover finishing a sign-in, notifying value observers, draining a limited dispatcher's queue,
 * releasing a lock, settling a worker future, installing providers, loading or creating an app set
 * ID, evaluating WebView script, checking slider tick spacing, reporting a view size, finishing a
 * job, and summarising pending latency telemetry. A payload or target of the wrong type fails with
 * a ClassCastException when run() executes, not when the object is built.
 */
package app.tasks

import coroutines.ExceptionHandlers

import android.app.job.JobParameters
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.Uu

import accounts.AccessorStub
import accounts.AccountAccessor
import accounts.AccountAccessorProxy
import accounts.Preconditions

import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.RandomAccess
import java.util.UUID

import envelope.EventEnvelope as EventBuilder

import views.SliderBinder

import metrics.EventKey
import telemetry.TelemetryEventType as EventName
import metrics.KeySetView
import metrics.LatencyMultimap
import metrics.LatencyStats
import metrics.ModelType
import metrics.RandomAccessWrappedList
import metrics.StatsEntry
import metrics.StatsEntryBuilder
import telemetry.TelemetryLogger

import slider.SliderView

import apiclient.RemoteClient
import appset.AppSetException
import appset.AppSetStore
import appsetinfo.AppSetIdResult
import bindings.ValueObserver
import callbacks.IndexedAction
import completion.CompletionSource
import components.DeferredProvider
import components.EmptyProvider
import components.LazyProviderSet
import components.ProviderHandler
import config.LoggerConfig
import connection.ConnectionStatus
import contexts.EmptyContext
import dispatch.Dispatching
import dispatch.LimitedDispatcher
import executors.BackgroundExecutor
import futures.ResultFuture
import handlers.IndexedCallback
import layout.SizeTracker
import listeners.SizeCallback
import locks.TaskLock
import dispatch.TaskRunnable as LogTask
import options.DetectorOptions
import requests.LogRequest as EventWrapper
import providers.ValueProvider
import signin.SignInResponse
import sources.ValueSource
import state.SavedStateOwner
import stats.LatencyBuilder
import web.CallbackTarget
import web.ReferenceHolder
import web.ScriptSupport
import web.ScriptWebView
import work.RetryResult

/**
 * Holds the branch selector and its two arguments, so one Runnable can be posted to any executor
 * or handler.
 */
class TaskRunnable: Runnable {

    /**
     * Selects the branch of run(). Values 0 to 13 have their own branches, and any other value,
     * including the 14 set by the telemetry constructor, takes the else branch.
     */
    val kind: Int
    /**
     * Mutable because branch 2 replaces it with each task it takes from the dispatcher, so a
     * re-dispatched instance resumes with the next task.
     */
    var payload: Any?
    val target: Any?

    constructor(target: Any?, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Stores the same three fields as the first constructor, taking the arguments in a different
     * order.
     */
    constructor(payload: Any?, target: Any?, kind: Int, unused: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    constructor(view: View, payload: Any?, target: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Fixes kind at 14, so run() takes the else branch and aggregates the logger's pending
     * latencies using this config.
     */
    constructor(logger: TelemetryLogger, config: LoggerConfig) {
        kind = 14
        payload = logger
        target = config
    }

    /**
     * Dispatches on kind. Every branch reads its inputs only from payload and target, and only
     * branch 2 changes either field.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val signIn = payload as SignInResponse
                val connectionResult = signIn.status
                val coordinator = target as SignInCoordinator
                // Error code 0 means sign-in succeeded. Any other code is passed to the callback
                // as the failure.
                if (connectionResult.errorCode == 0) {
                    val resolveResponse = signIn.resolveResponse
                    Preconditions.checkNotNull(resolveResponse)
                    val resolveResult = resolveResponse.status
                    // A successful sign-in can still carry a failed account resolution. That path
                    // reports the failure and disconnects before returning early.
                    if (resolveResult.errorCode != 0) {
                        val message = resolveResult.toString()
                        Log.wtf(
                            "SignInCoordinator",
                            "Sign-in succeeded with resolve account failure: ".plus(message),
                            Exception()
                        )
                        coordinator.callback.onConnectionFailed(resolveResult)
                        coordinator.signInClient.disconnect()
                        return
                    }
                    val callback = coordinator.callback
                    val iBinder: IBinder? = resolveResponse.accessorBinder
                    var iAccountAccessor: AccountAccessor? = null
                    // With no binder the accessor stays null, which sends control to the failure
                    // report with status 4 below.
                    if (iBinder != null) {
                        val localInterface =
                            iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor")
                        // Uses the binder's own local object when it already implements the
                        // interface. Otherwise it wraps the binder in a proxy that makes remote
                        // calls.
                        iAccountAccessor = if (localInterface is AccountAccessor) {
                            localInterface
                        } else {
                            AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", AccessorStub.code)
                        }
                    }
                    val scopes = coordinator.scopes
                    // The remote service is requested only when the accessor and scopes are both
                    // present and the callback is already connected. The values are stored either
                    // way, so they are there for later use.
                    if (iAccountAccessor != null && scopes != null) {
                        callback.accountAccessor = iAccountAccessor
                        callback.scopes = scopes
                        if (callback.connected) {
                            (callback.client as RemoteClient).getRemoteService(iAccountAccessor, scopes)
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", Exception())
                        callback.onConnectionFailed(ConnectionStatus(4))
                    }
                } else {
                    coordinator.callback.onConnectionFailed(connectionResult)
                }
                // Every path through this branch, including the early return on a resolve failure,
                // disconnects the sign-in client exactly once.
                coordinator.signInClient.disconnect()
                return
            }
            1 -> {
                // Re-reads the source's value for each observer, so every observer in the list
                // gets the value current when its turn comes.
                val list = payload as ArrayList<*>
                val size = list.size
                var i = 0
                while (i < size) {
                    val observer = list[i] as ValueObserver
                    i++
                    val source = target as ValueSource
                    val content = source.value
                    observer.latestValue = content
                    observer.notifyChange(observer.owner, content)
                }
                return
            }
            2 -> {
                var i: Int = 0
                while (true) {
                    try {
                        (payload as Runnable).run()
                    } catch (e: Throwable) {
                        ExceptionHandlers.handleException(EmptyContext.INSTANCE, e)
                    }
                    val limitedDispatcher = target as LimitedDispatcher
                    // Keeps running queued tasks until the dispatcher returns null. The fetched
                    // task is stored in payload before the loop runs it.
                    val nextTask = limitedDispatcher.nextTask() ?: break
                    payload = nextTask
                    ++i
                    // Once 16 tasks have run, each further pass asks whether dispatch is needed.
                    // If it is, this instance is handed back to the dispatcher and returns, so
                    // other work can run before the remaining tasks. If it is not, the loop goes
                    // on and checks again after each task.
                    if (i >= 16) {
                        if (Dispatching.isDispatchNeeded(limitedDispatcher.dispatcher, limitedDispatcher)) {
                            Dispatching.dispatch(limitedDispatcher.dispatcher, limitedDispatcher, this)
                            return
                        }
                    }
                }
                return
            }
            3 -> {
                // The finally block releases the lock even when the wrapped runnable throws, and
                // the exception still propagates.
                val lock = payload as TaskLock
                try {
                    (target as Runnable).run()
                } finally {
                    lock.release()
                }
            }
            4 -> {
                // When the constraints are unmet, the worker's result becomes a RetryResult.
                // Otherwise it follows the given future.
                synchronized((target as ConstraintTrackingWorker).lock) {
                    // Reading the flag and setting the future under the worker's lock keeps the
                    // check and the write from interleaving with other code that takes the same
                    // lock.
                    if ((target as ConstraintTrackingWorker).areConstraintsUnmet) {
                        (target as ConstraintTrackingWorker).future.set(RetryResult())
                    } else {
                        (target as ConstraintTrackingWorker).future.setFuture(payload as ResultFuture)
                    }
                }
            }
            5 -> {
                val holder = payload as DeferredProvider
                val value = target as ValueProvider
                // Any provider other than the empty marker means a value was already installed, so
                // a second call fails.
                if (holder.provider != EmptyProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared in the same locked step that installs
                // the provider, then told of it.
                val handler = synchronized(holder) {
                    val pendingHandler = holder.handler
                    holder.handler = null
                    holder.provider = value
                    pendingHandler
                }
                // Tells the handler that was pending when the provider was installed. If no
                // handler was pending, requireNonNull throws.
                Objects.requireNonNull<ProviderHandler>(handler).handle(value)
            }
            6 -> {
                val providerSet = payload as LazyProviderSet
                val provider = target as ValueProvider
                synchronized(providerSet) {
                    // A null values list means values are not yet being collected, so the provider
                    // is queued. Once the list exists, the provider is resolved at once with get()
                    // while still holding the set's lock.
                    if (providerSet.values == null) {
                        providerSet.providers.add(provider)
                    } else {
                        providerSet.values.add(provider.get())
                    }
                }
            }
            7 -> {
                val app_context = (payload as AppSetStore).context as Context
                var str = AppSetStore.preferences(app_context).getString("app_set_id", null)
                val readLong =
                    AppSetStore.preferences((payload as AppSetStore).context as Context).getLong("app_set_id_last_used_time", -1L)
                // A stored time of -1 means the ID was never used, so the expiry is -1 and any
                // current time is past it. Otherwise the expiry is the last-use time plus a fixed
                // offset.
                val expiryMillis = if (readLong == -1L) -1L else 33696000000L + readLong
                val completionSource = target as CompletionSource
                // Reuses the stored ID only when it exists and has not expired. Reuse still
                // records a new use time, and a failure there fails the completion source.
                if (str != null && System.currentTimeMillis() <= expiryMillis) {
                    try {
                        AppSetStore.recordUse(app_context)
                    } catch (e: AppSetException) {
                        completionSource.setException(e)
                        return
                    }
                } else {
                    // A missing or expired ID is replaced by a fresh random UUID, which must be
                    // written with commit() before its use and creation time are recorded.
                    str = UUID.randomUUID().toString()
                    try {
                        // commit() returns false on a failed write. The branch then logs the
                        // package name, or the bare message when the name is empty, and throws so
                        // the catch below fails the completion source.
                        if (!app_context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", str).commit()) {
                            val appPackageName = app_context.getPackageName()
                            Log.e(
                                "AppSet",
                                if (appPackageName.length != 0) "Failed to store app set ID generated for App ".plus(appPackageName) else "Failed to store app set ID generated for App "
                            )
                            throw AppSetException("Failed to store the app set ID.")
                        }
                        AppSetStore.recordUse(app_context)
                        val sharedPrefs = app_context.getSharedPreferences("app_set_id_storage", 0)
                        val currentTimeMillis2 = System.currentTimeMillis()
                        if (!sharedPrefs.edit().putLong("app_set_id_creation_time", currentTimeMillis2).commit()) {
                            val appPackageName2 = app_context.getPackageName()
                            Log.e(
                                "AppSet",
                                if (appPackageName2.length != 0) "Failed to store app set ID creation time for App ".plus(appPackageName2) else "Failed to store app set ID creation time for App "
                            )
                            throw AppSetException("Failed to store the app set ID creation time.")
                        }
                    } catch (e: AppSetException) {
                        completionSource.setException(e)
                        return
                    }
                }
                // Reached only if no storage step failed. It completes the source with the reused
                // or new ID.
                completionSource.setResult(AppSetIdResult(str, 1))
            }
            8 -> {
                (target as SavedStateOwner).registry.restore(payload as Bundle)
            }
            9 -> {
                val reference = (payload as ReferenceHolder).reference
                Objects.requireNonNull(reference)
                val callback = IndexedCallback(12, reference)
                val action = IndexedAction(29)
                (target as CallbackTarget).addCallbacks(callback, action)
            }
            10 -> {
                val webView: WebView = payload as ScriptWebView
                val scriptWithPrefix = target as String
                // The probe runs at most once per process, under a lock on the class, and its
                // result is cached in the static flag for every later call.
                val canEvaluate = synchronized(ScriptSupport::class.java) {
                    if (ScriptSupport.evaluateSupported == null) {
                        try {
                            // Evaluates an empty function as a test. An IllegalStateException
                            // marks evaluation as unsupported.
                            webView.evaluateJavascript("(function(){})()", null)
                            ScriptSupport.evaluateSupported = true
                        } catch (e: IllegalStateException) {
                            ScriptSupport.evaluateSupported = false
                        }
                    }
                    ScriptSupport.evaluateSupported!!
                }
                if (canEvaluate) {
                    webView.evaluateJavascript(scriptWithPrefix, null)
                } else {
                    // Without evaluation support, the script is run by loading it as a javascript:
                    // URL.
                    webView.loadUrl("javascript:".plus(scriptWithPrefix))
                }
            }
            11 -> {
                val slider = payload as SliderView

                val drawable = slider.getActiveTickMarkDrawable()
                if (drawable != null || slider.getInactiveTickMarkDrawable() != null) {
                    // Ticks overlap when the value range times the wider tick drawable exceeds the
                    // slider width. For example, a range of 10 with ticks 12 pixels wide needs 120
                    // pixels, so a 100-pixel slider reports the error.
                    val range = slider.getMaxValue() - slider.getMinValue()
                    val activeTick = slider.getActiveTickMarkDrawable()
                    val intrinsicWidth =
                        if (activeTick != null) activeTick.getIntrinsicWidth() else 0
                    val inactiveTick = slider.getInactiveTickMarkDrawable()
                    // A missing drawable counts as width 0, so with one tick drawable set, only
                    // that one's width is used.
                    if (range * maxOf(
                            intrinsicWidth,
                            (if (inactiveTick != null) inactiveTick.getIntrinsicWidth() else 0)
                        ) > slider.getWidth()
                    ) {
                        val binder = target as SliderBinder
                        val preconditionErrorReporter = binder.errorCollector
                        if (preconditionErrorReporter != null) {
                            // Check if the error message already exists
                            val alreadyExists = preconditionErrorReporter.reported.any {
                                (it as Throwable).message == "Slider ticks overlap each other."
                            }
                            // The same message is added at most once, and listeners are notified
                            // only when it is new.
                            if (!alreadyExists) {
                                val reporter = binder.errorCollector
                                if (reporter != null) {
                                    val error = Throwable("Slider ticks overlap each other.")
                                    reporter.reported.add(error)
                                    reporter.notifyChanged()
                                }
                            }

                        }

                    }
                }
            }
            12 -> {
                val tracker = payload as SizeTracker

                // A horizontal view measures width. Any other orientation measures height.
                val size: Int = if (tracker.view.getOrientation() == LinearLayout.HORIZONTAL) {
                    tracker.view.getWidth()
                } else {
                    tracker.view.getHeight()
                }

                (target as SizeCallback).invoke(size)

                // Stored after the callback runs, so the callback runs before the tracker's stored
                // size is updated.
                tracker.lastSize = size
            }
            13 -> {
                val taskScheduler = payload as JobInfoSchedulerService
                val jobParameters = target as JobParameters
                // Passing false tells the job scheduler that the job is finished and needs no
                // reschedule.
                taskScheduler.jobFinished(jobParameters, false)
            }
            else -> {
                val logger = payload as TelemetryLogger
                val map = logger.pendingLatencies
                val eventName = EventName.AGGREGATED_ON_DEVICE_TEXT_DETECTION
                // Only the aggregated text-detection entry is handled. With no entry for it,
                // nothing is logged and the map is left unchanged.
                val latencyMap = map[eventName] as LatencyMultimap?
                if (latencyMap != null) {
                    // Builds the key view once and caches it on the multimap for later calls.
                    val keys = latencyMap.keySetCache
                        ?: KeySetView(
                            latencyMap,
                            latencyMap.backingMap
                        ).also { latencyMap.keySetCache = it }
                    // Logs one aggregated event per key.
                    for (key in keys) {
                        val list = (latencyMap.backingMap[key] as Collection<*>?
                            ?: ArrayList<Any?>(3)) as List<*>
                        // Copies the key's latencies into a new list, so the sort below does not
                        // reorder the multimap's own collection.
                        val modifiableCopy = ArrayList<Long>(
                            (if (list is RandomAccess) RandomAccessWrappedList(
                                latencyMap,
                                key,
                                list,
                                null
                            ) else Uu(
                                latencyMap,
                                key,
                                list,
                                null
                            )) as Collection<Long>
                        )

                        // Sorting puts the values in ascending order before the percentile calls,
                        // which each read a position in the list.
                        Collections.sort(modifiableCopy)

                        val statsBuilder = LatencyBuilder(7)

                        // For example, latencies 10, 20 and 30 sum to 60, giving a mean of 20 by
                        // integer division.
                        var sum: Long = 0
                        for (latency in modifiableCopy) {
                            sum += latency
                        }
                        // Masking with Long.MAX_VALUE clears the sign bit, so every stored
                        // statistic is non-negative. The count below is masked with Int.MAX_VALUE
                        // the same way.
                        statsBuilder.mean = (sum / modifiableCopy.size) and Long.MAX_VALUE

                        statsBuilder.max =
                            (TelemetryLogger.percentile(modifiableCopy, 100.0)) and Long.MAX_VALUE
                        statsBuilder.p75 =
                            (TelemetryLogger.percentile(modifiableCopy, 75.0)) and Long.MAX_VALUE
                        statsBuilder.p50 =
                            (TelemetryLogger.percentile(modifiableCopy, 50.0)) and Long.MAX_VALUE
                        statsBuilder.p25 =
                            (TelemetryLogger.percentile(modifiableCopy, 25.0)) and Long.MAX_VALUE
                        statsBuilder.min =
                            (TelemetryLogger.percentile(modifiableCopy, 0.0)) and Long.MAX_VALUE


                        val latencyStats = LatencyStats(statsBuilder)
                        val size = modifiableCopy.size
                        val loggerConfig = target as LoggerConfig
                        val eventKey = key as EventKey
                        val event = EventBuilder()
                        // A bundled model source marks the event as the thick model type. Any
                        // other source marks it as thin.
                        event.modelType =
                            if ((loggerConfig.options as DetectorOptions).modelSource.isBundled()) ModelType.TYPE_THICK else ModelType.TYPE_THIN
                        val entry = StatsEntryBuilder()
                        entry.count = size and Int.MAX_VALUE
                        entry.key = eventKey
                        entry.latency = latencyStats
                        event.stats = StatsEntry(entry)
                        val wrapper = EventWrapper(event, 0)
                        val appName = logger.appName()
                        // Each event is handed to the shared background executor as a separate
                        // task, so this loop does not wait for logging.
                        BackgroundExecutor.INSTANCE.execute(LogTask(logger, wrapper, eventName, appName, 15))
                    }
                    // Removes the event type after all keys are queued, so the same latencies are
                    // not aggregated a second time.
                    map.remove(eventName)
                }
            }
        }
    }
}
