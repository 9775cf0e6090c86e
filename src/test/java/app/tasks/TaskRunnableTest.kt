/*
 * Tests TaskRunnable, a runnable whose constructor takes a target, an integer kind and an
 * argument, and whose run acts on the target according to that kind. Kinds 0 to 13 cover sign-in
 * completion, value observers, locks, constraint workers, providers, app set ids, saved state,
 * callbacks, scripts, sliders, size tracking and job completion. Two other constructor shapes are
 * tested as well: a worker that drains a limited dispatcher's queue, and a telemetry task that
 * turns pending latency samples into log requests. Each test builds the target and argument, calls
 * run once or more, and checks the state or calls that result.
 */
package app.tasks

import accounts.AccessorStub
import accounts.AccountAccessorProxy
import android.app.job.JobParameters
import android.graphics.drawable.ColorDrawable
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import app.adapter.OptionalValue
import androidx.work.impl.workers.ConstraintTrackingWorker
import appset.*
import appsetinfo.AppSetIdResult
import bindings.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import completion.CompletionSource
import components.*
import config.LoggerConfig
import connection.ConnectionStatus
import dispatch.LimitedDispatcher
import executors.BackgroundExecutor
import futures.ResultFuture
import layout.*
import locks.TaskLock
import metrics.*
import options.*
import providers.ValueProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import requests.LogRequest
import signin.*
import slider.*
import sources.*
import state.*
import telemetry.TelemetryEventType
import telemetry.TelemetryLogger
import views.*
import web.*
import work.RetryResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(org.robolectric.RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * A getter, so the application is fetched on each use.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A resolve response with the given status code (0 by default) and binder.
     */
    private fun ok(binder: Binder?, code: Int = 0) = ResolveResponse(ConnectionStatus(code), binder)

    /** Runs kind 0; the client is always disconnected. */
    private fun signIn(status: Int, resolve: ResolveResponse, scopes: Set<*>?, client: Any? = null): SignInCallback {
        // The callback's flag is true only when a remote client is supplied.
        val callback = SignInCallback(client != null, client)
        val signInClient = SignInClient()
        TaskRunnable(SignInCoordinator(callback, signInClient, scopes), 0, SignInResponse(ConnectionStatus(status), resolve)).run()
        assertFalse(signInClient.connected)
        return callback
    }

    /**
     * Error code of the failure reported by a sign-in run; the !! throws if that run reported no
     * failure.
     */
    private fun failure(status: Int, resolve: ResolveResponse, scopes: Set<*>?) = signIn(status, resolve, scopes).failure!!.errorCode

    @Test
    fun signInHandsAccessorAndScopesOrReportsFailure() {
        val local = object : AccessorStub() {}
        var remote: Any? = null
        // On success, the callback gets the local accessor, and the remote client receives the
        // accessor together with the requested scopes.
        val done = signIn(0, ok(local), setOf("email"), apiclient.RemoteClient { a, s -> remote = a to s })
        assertSame(local, done.accountAccessor)
        assertEquals(local to setOf("email"), remote)
        // A plain Binder that is not a local accessor is wrapped in an AccountAccessorProxy.
        assertTrue(signIn(0, ok(Binder()), setOf("a")).accountAccessor is AccountAccessorProxy)
        val one = setOf(1)
        // A failed sign-in status (7) or resolve status (8) is passed on as it is, while a missing
        // binder and missing scopes both give 4.
        assertEquals(listOf(7, 8, 4, 4), listOf(failure(7, ok(local), one), failure(0, ok(local, 8), one), failure(0, ok(null), one), failure(0, ok(local), null)))
    }

    @Test
    fun observersGetCurrentValue() {
        val seen = ArrayList<Any?>()
        val observers = arrayListOf("a", "b").map { ValueObserver(it) { o, v -> seen.add("$o=$v") } }.toCollection(ArrayList())
        // Kind 1 passes the source's current value to each observer in list order.
        TaskRunnable(ValueSource(5), 1, observers).run()
        assertEquals(listOf("a=5", "b=5"), seen)
        // Each observer also keeps the delivered value as its latest one.
        assertEquals(5, observers[1].latestValue)
    }

    @Test
    fun limitedDispatcherWorkerDrainsAndHandsBack() {
        val ran = ArrayList<Int>()
        val errors = ArrayList<Throwable>()
        // The dispatcher hands work back by posting to the main looper.
        val limited = LimitedDispatcher(Handler(Looper.getMainLooper()))
        for (i in 1..19) limited.queue.add(Runnable { ran.add(i) })
        // The worker runs on a separate thread, so it is not the dispatcher's thread; its first
        // task throws.
        val thread = Thread { TaskRunnable(Runnable { throw IllegalStateException("x") }, limited, 2, false).run() }
        thread.setUncaughtExceptionHandler { _, e -> errors.add(e) }
        thread.start()
        thread.join()
        // Off the dispatcher's thread: after 16 tasks (the throwing one first) the rest goes back to the main looper.
        assertEquals((1..15).toList(), ran)
        assertEquals("x", errors.single().message)
        // Idling the main looper runs the handed-back tasks 16 to 19, still in order.
        ShadowLooper.idleMainLooper()
        assertEquals((1..19).toList(), ran)
        // On its thread it drains everything inline.
        for (i in 20..40) limited.queue.add(Runnable { ran.add(i) })
        TaskRunnable(Runnable {}, limited, 2, false).run()
        assertEquals((1..40).toList(), ran)
    }

    @Test
    fun lockIsReleasedAlsoWhenTargetThrows() {
        // The lock starts with no permits, and each run gives one back.
        val lock = TaskLock(0)
        TaskRunnable(Runnable {}, 3, lock).run()
        // The target's exception leaves run, but the permit is still returned, giving 2 after both
        // runs.
        assertThrows(RuntimeException::class.java) { TaskRunnable(Runnable { throw RuntimeException() }, 3, lock).run() }
        assertEquals(2, lock.availablePermits())
    }

    @Test
    fun constraintTrackingWorkerRetriesOrFollowsFuture() {
        val worker = ConstraintTrackingWorker()
        val delegate = ResultFuture()
        // With constraints met, kind 4 ties the worker's future to the delegate, so a value set
        // after run still reaches it.
        TaskRunnable(worker, 4, delegate).run()
        delegate.set("done")
        assertEquals("done", worker.future.value)
        val unmet = ConstraintTrackingWorker()
        unmet.areConstraintsUnmet = true
        TaskRunnable(unmet, 4, delegate).run()
        // With constraints unmet, the worker's future is completed with a retry result right away.
        assertTrue(unmet.future.value is RetryResult)
    }

    @Test
    fun deferredProviderIsSetOnce() {
        val told = ArrayList<Any?>()
        // The handler reads the provider as soon as it is handed over.
        val holder = DeferredProvider(ProviderHandler { told += it.get() })
        TaskRunnable(ValueProvider { 1 }, 5, holder).run()
        assertEquals(listOf(1, 1), listOf(holder.provider.get()) + told)
        // After the first provide, the handler has been called and cleared, and the provider is
        // kept.
        assertNull(holder.handler)
        // A second provide on the same holder throws.
        val e = assertThrows(IllegalStateException::class.java) { TaskRunnable(ValueProvider { 2 }, 5, holder).run() }
        assertEquals("provide() can be called only once.", e.message)
    }

    @Test
    fun lazySetQueuesUntilResolved() {
        val set = LazyProviderSet()
        TaskRunnable(ValueProvider { "a" }, 6, set).run()
        // While the value set is null, kind 6 queues the provider.
        assertEquals(1, set.providers.size)
        set.values = HashSet()
        TaskRunnable(ValueProvider { "b" }, 6, set).run()
        // Once the set exists, the provider's value is added to it directly.
        assertEquals(setOf("b"), set.values)
    }

    @Test
    fun appSetIdIsReusedOrMade() {
        val prefs = AppSetStore.preferences(context)
        // Kind 7 completes the source with an app set id result.
        fun run() = CompletionSource().also { TaskRunnable(it, 7, AppSetStore(context)).run() }.result as AppSetIdResult
        val made = run()
        // A new id has scope 1 and is saved with its creation time.
        assertEquals(1, made.scope)
        assertEquals(made.id, prefs.getString("app_set_id", null))
        assertTrue(prefs.getLong("app_set_id_creation_time", -1) > 0)
        // A recently used id is returned again.
        assertEquals(made.id, run().id)
        // 33696000001 ms is 390 days plus one millisecond before now; an id last used that long
        // ago is replaced with a new one.
        prefs.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - 33696000001L).commit()
        assertNotEquals(made.id, run().id)
    }

    @Test
    fun savedStateIsRestored() {
        val owner = SavedStateOwner()
        val bundle = Bundle()
        TaskRunnable(owner, 8, bundle).run()
        // Kind 8 restores the exact Bundle instance into the owner's registry.
        assertSame(bundle, owner.registry.restoredState)
    }

    @Test
    fun callbacksAreAdded() {
        val target = CallbackTarget()
        TaskRunnable(target, 9, ReferenceHolder("ref")).run()
        val callback = target.callbacks[0] as handlers.IndexedCallback
        // Kind 9 adds two callbacks: an indexed callback with index 12 holding the reference, and
        // an indexed action with index 29.
        assertEquals(12 to "ref", callback.index to callback.reference)
        assertEquals(29, (target.callbacks[1] as callbacks.IndexedAction).index)
    }

    @Test
    fun scriptRunsThroughEvaluateOrLoadUrl() {
        // Clears the cached support flag so the next run checks again.
        ScriptSupport.evaluateSupported = null
        val view = ScriptWebView(context)
        TaskRunnable("go()", 10, view).run()
        // When evaluateJavascript works, the script goes through it unchanged.
        assertEquals("go()", shadowOf(view).lastEvaluatedJavascript)
        ScriptSupport.evaluateSupported = null
        val old = object : ScriptWebView(context) {
            override fun evaluateJavascript(script: String, callback: android.webkit.ValueCallback<String>?) = throw IllegalStateException()
        }
        // When evaluateJavascript throws, the script is loaded as a javascript: URL and the flag
        // caches false.
        TaskRunnable("go()", 10, old).run()
        assertEquals("javascript:go()", shadowOf(old).lastLoadedUrl)
        assertEquals(false, ScriptSupport.evaluateSupported)
    }

    @Test
    fun sliderTickOverlapIsReportedOnce() {
        // Tick drawable 12 pixels wide on a 100-pixel slider with range 0 to 10.
        val tick12 = object : ColorDrawable() { override fun getIntrinsicWidth() = 12 }
        val slider = SliderView(context, 0f, 10f, null, tick12)
        slider.layout(0, 0, 100, 10)
        var changes = 0
        val binder = SliderBinder(ErrorCollector { changes++ })
        TaskRunnable(binder, 11, slider).run()
        TaskRunnable(binder, 11, slider).run()
        // Two runs on the same slider report the overlap once.
        assertEquals("Slider ticks overlap each other.", binder.errorCollector!!.reported.single().message)
        assertEquals(1, changes)
        val wide = SliderView(context, 0f, 10f, ColorDrawable(), tick12).apply { layout(0, 0, 120, 10) }
        TaskRunnable(SliderBinder(ErrorCollector { changes++ }), 11, wide).run()
        // The wider slider with an extra drawable reports nothing, so the counter stays at 1.
        assertEquals(1, changes)
    }

    @Test
    fun sizeTrackerReportsMainAxis() {
        val view = LinearLayout(context)
        view.layout(0, 0, 30, 40)
        val tracker = SizeTracker(view)
        val seen = ArrayList<Int>()
        // A horizontal layout reports its width, 30; lastSize is still 0 during the callback, so
        // it is updated after the callback runs.
        TaskRunnable(listeners.SizeCallback { seen.add(it); seen.add(tracker.lastSize) }, 12, tracker).run()
        view.orientation = LinearLayout.VERTICAL
        // After switching to vertical, the height, 40, is reported and stored.
        TaskRunnable(listeners.SizeCallback { seen.add(it) }, 12, tracker).run()
        assertEquals(listOf(30, 0, 40), seen)
        assertEquals(40, tracker.lastSize)
    }

    @Test
    fun jobIsFinishedWithoutReschedule() {
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).get()
        val params = JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)
        // Kind 13 finishes the job and does not ask for a reschedule.
        TaskRunnable(params, 13, service).run()
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun latenciesAreLoggedAsStatsThroughTelemetryTask() {
        val sent = ArrayList<LogRequest>()
        val logger = TelemetryLogger("app", "pkg", OptionalValue("1"), { "2" }) { sent.add(it) }
        val samples = LatencyMultimap()
        // Sample values not in order; sorted they are 10, 20, 30, 40.
        samples.backingMap[EventKey("a")] = arrayListOf(40L, 10L, 30L, 20L)
        samples.backingMap[EventKey("b")] = java.util.LinkedList(listOf(5L))
        logger.pendingLatencies[TelemetryEventType.AGGREGATED_ON_DEVICE_TEXT_DETECTION] = samples
        // Running the task empties the pending latencies at once; sending happens on the
        // background executor.
        TaskRunnable(logger, LoggerConfig(DetectorOptions(ModelSource.BUNDLED))).run()
        assertTrue(logger.pendingLatencies.isEmpty())
        val latch = CountDownLatch(1)
        // Waits until a task queued after the send has run on the background executor.
        BackgroundExecutor.INSTANCE.execute { latch.countDown() }
        assertTrue(latch.await(9, TimeUnit.SECONDS))
        assertEquals("app", sent[0].header.apiName)
        val events = sent.map { it.payload }
        // One event per event key.
        assertEquals(2, events.size)
        val a = events.map { it.stats as StatsEntry }.single { it.key == EventKey("a") }
        // For 10, 20, 30, 40 the mean is 100 / 4 = 25, the max 40, the min 10, and the 75th, 50th
        // and 25th percentiles are 30, 20 and 10.
        with(a.latency!!) { assertEquals(listOf(25L, 40L, 30L, 20L, 10L, 10L), listOf(mean, max, p75, p50, p25, min)) }
        assertEquals(4, a.count)
        // A bundled model source is reported as TYPE_THICK.
        assertEquals(ModelType.TYPE_THICK, events[1].modelType)
        assertEquals(TelemetryEventType.AGGREGATED_ON_DEVICE_TEXT_DETECTION, events[0].type)
    }
}
