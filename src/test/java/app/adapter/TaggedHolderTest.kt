/*
 * Robolectric tests that build TaggedHolder around one collaborator at a time and check what the
 * wrapped call does to it. The collaborators include an ad request path, a content info, swipe and
 * pager behaviors, a fragment host, a model loader, a tab strip and a flow collector. Only loadAd
 * changes shared values, and it restores them itself.
 */
package app.adapter

import accessibility.PageAccessibilityProvider
import adload.LoadCallback
import admanager.AdManagerClient
import adrequest.AdRequestData
import adsclient.BundleHolder
import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo
import android.webkit.WebView
import app.holder.SwitchableHolder
import app.support.TaskResult
import bottomsheet.*
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.*
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import flows.Collector
import flowsafety.SafeCollector
import fragment.FragmentTarget
import fragment.PermissionRequest
import fragments.*
import invocation.*
import java.io.*
import java.lang.reflect.InvocationHandler
import java.nio.file.Files
import java.util.concurrent.*
import kotlin.coroutines.*
import logging.ErrorLogger
import mlerrors.ModelException
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import pager.PagerView
import tabs.*
import translatemodel.LanguageModel
import translation.*
import v4.*
import viewcompat.WindowInsetsCompat

@RunWith(RobolectricTestRunner::class)
class TaggedHolderTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test fun collectionItemInfo() {
        // The boolean comes first but is expected in isSelected, and the four ints fill row index,
        // row span, column index and column span in that order; isHeading stays false.
        val info = TaggedHolder.collectionItemInfo(true, 1, 2, 3, 4).value as CollectionItemInfo
        assertEquals(listOf(1, 2, 3, 4, true, false), listOf(info.rowIndex, info.rowSpan, info.columnIndex, info.columnSpan, info.isSelected, info.isHeading))
    }

    @Test fun loadAd() {
        val seen = ArrayList<String>()
        val done = CountDownLatch(3)
        // The list is locked because a callback can run off the test thread, and each entry
        // records the thread name with the message.
        val cb = LoadCallback { synchronized(seen) { seen += Thread.currentThread().name + "|" + it.message }; done.countDown() }
        val me = Thread.currentThread().name
        TaggedHolder.loadAd(ctx, AdRequestData("p1"), cb)
        // Two values are switched on between the calls: p1 and p2 are expected on the calling
        // thread and only p3 on the thread named ad-background. Restoring them in finally keeps a
        // failure from leaking them into other tests.
        A8.j.value = true
        try {
            TaggedHolder.loadAd(ctx, AdRequestData("p2"), cb)
            c8.ib.value = true
            TaggedHolder.loadAd(ctx, AdRequestData("p3"), cb)
            assertTrue(done.await(5, TimeUnit.SECONDS))
        } finally {
            A8.j.value = false
            c8.ib.value = false
        }
        assertEquals(listOf("$me|No fill for p1", "$me|No fill for p2", "ad-background|No fill for p3"), seen)
    }

    @Test fun putAdMobExtras() {
        val h = TaggedHolder(2)
        val state = h.value as BundleHolder
        val extras = Bundle()
        h.putAdMobExtras(extras)
        // The check is by identity, so the extras bundle itself, not a copy, must sit under the
        // AdMobAdapter class name.
        assertSame(extras, state.networkExtras.getBundle(AdMobAdapter::class.java.name))
        assertEquals(1, state.testDevices.size)
        // A bundle with the live-ads flag is expected to leave no test devices, where the first
        // call left one.
        h.putAdMobExtras(Bundle().apply { putBoolean("_emulatorLiveAds", true) })
        assertEquals(0, state.testDevices.size)
    }

    @Test fun errorToAe() {
        val future = ae()
        val error = Z3_2("x")
        TaggedHolder(0, future).a(error)
        assertSame(error, future.failure)
    }

    @Test fun contentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        val info = ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build()
        val h = TaggedHolder(info)
        // FLAG_CONVERT_TO_PLAIN_TEXT and SOURCE_CLIPBOARD both have the platform value 1, so the
        // two 1s check flags and source separately.
        assertEquals(listOf(clip, 1, 1, info, "ContentInfoCompat{$info}"), listOf(h.clip(), h.flags(), h.source(), h.wrapped(), h.toString()))
    }

    @Test fun perform() {
        fun view() = View(ctx).apply { layout(0, 0, 100, 10) }
        val b = SwipeDismissBehavior<View>()
        val left = view()
        b.swipeDirection = 1
        // Each view is 100 wide. Direction 1 expects a push of one width to the left (left -100)
        // and a fade to alpha 0. Direction 0 expects left 100. A behavior that refuses dismissal
        // returns false and leaves left 0 and alpha 1.
        assertTrue(TaggedHolder(3, b).perform(left))
        val right = view()
        b.swipeDirection = 0
        TaggedHolder(3, b).perform(right)
        val kept = view()
        assertFalse(TaggedHolder(3, object : SwipeDismissBehavior<View>() { override fun canSwipeDismissView(view: View) = false }).perform(kept))
        assertEquals(listOf(-100, 0f, 100, 0, 1f), listOf(left.left, left.alpha, right.left, kept.left, kept.alpha))

        val pager = PagerView(ctx).apply { repeat(3) { addView(View(ctx)) }; setCurrentItemInternal(2, false) }
        val back = TaggedHolder(0, PageAccessibilityProvider(pager))
        assertTrue(back.perform(pager))
        pager.userInputEnabled = false
        // Both back actions from page 2 report true, yet the pager ends on page 1, not 0, so only
        // one of them is expected to turn the page.
        assertTrue(back.perform(pager))
        assertEquals(1, pager.currentItem)
    }

    @Test fun webViewFactory() {
        // Each handler answers every invocation with its own name, which lets the string checks
        // tell the provider handler from the statics handler.
        fun named(s: String) = InvocationHandler { _, _, _ -> s }
        val h = TaggedHolder(0, object : WebViewProviderFactoryBoundaryInterface {
            override val statics = named("statics")
            override val supportedFeatures = arrayOf("A", "B")
            override fun createWebView(webview: WebView) = named("provider")
        })
        assertEquals(listOf("provider", "statics", "A"), listOf("${h.createWebView(WebView(ctx))}", "${h.getStatics()}", h.supportedFeatures()[0]))
    }

    @Test fun fabSize() {
        val fab = ExtendedFloatingActionButton(ctx).apply { setPaddingRelative(8, 0, 10, 0); iconSize = 40 }
        val h = TaggedHolder(0, fab)
        val lp = h.getLayoutParams()
        // The expected 56 matches the icon's 40 plus the start padding of 8 on each side. The end
        // padding of 10 is not expected, since both reported paddings are 8.
        assertEquals(listOf(56, 56, 8, 8, 56, 56), listOf(h.getWidth(), h.getHeight(), h.startPadding(), h.endPadding(), lp.width, lp.height))
    }

    @Test fun onResult() {
        val host = FragmentHost()
        val got = ArrayList<Any>()
        host.store.active["f1"] = object : FragmentTarget() {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                got.addAll(listOf(requestCode, permissions.toList(), grantResults.toList()))
            }
        }
        host.pendingRequests.add(PermissionRequest("f1", 7))
        host.pendingRequests.add(PermissionRequest("gone", 8))
        val h = TaggedHolder(0, host)
        // mapOf keeps insertion order, so f1 gets p and q with grants 0 (granted) and -1 (denied).
        h.onResult(mapOf("p" to true, "q" to false))
        assertEquals(listOf(7, listOf("p", "q"), listOf(0, -1)), got)
        // This call takes the queued request for gone and logs it as unknown. The empty-map call
        // adds the No permissions were requested log, and no other log may appear.
        h.onResult(mapOf("p" to false))
        h.onResult(emptyMap<String, Boolean>())
        val logs = ShadowLog.getLogsForTag("FragmentManager").map { it.msg }
        assertEquals("Permission request result delivered for unknown Fragment gone", logs[0])
        assertTrue(logs[1].startsWith("No permissions were requested for "))
        assertEquals(2, logs.size)
    }

    @Test fun logError() {
        val got = ArrayList<Exception>()
        val e = Exception()
        TaggedHolder(object : ErrorLogger { override fun logError(error: Exception) { got += error } }, "t").logError(e)
        assertEquals(listOf(e), got)
    }

    @Test fun uriType() {
        val h = TaggedHolder(17)
        // Validity goes by type: a Uri passes, while the same text as a String fails.
        assertEquals(listOf(Uri.EMPTY, true, false), listOf(h.defaultValue(), h.isValid(Uri.parse("a:b")), h.isValid("a:b")))
    }

    @Test fun bannerHandle() {
        assertEquals("BANNER", TaggedHolder(0, AdManagerClient(ctx)).i().unwrap())
    }

    @Test fun onApplyInsets() {
        val dialog = SheetDialog(ctx)
        val old = EdgeToEdgeCallback(dialog.container, WindowInsetsCompat())
        dialog.edgeToEdgeCallback = old
        dialog.behavior.callbacks.add(old)
        val insets = WindowInsetsCompat()
        val h = TaggedHolder(0, dialog)
        assertSame(insets, h.onApplyInsets(dialog.container, insets))
        val cb = dialog.edgeToEdgeCallback!!
        // Afterwards the behavior holds exactly one callback, the dialog's current one, which
        // carries the new insets and the dialog window.
        assertEquals(listOf(insets, dialog.window, listOf(cb)), listOf(cb.insets, cb.window, dialog.behavior.callbacks))
    }

    @Test fun then() {
        val dir = Files.createTempDirectory("models").toFile()
        val model = LanguageModel("de")
        // The info source lists nothing, and the model file's directory is a fresh temporary one,
        // so the file starts absent.
        val loader = ModelLoader(ModelDownloadManager(model, { _, _ -> null }, ModelPrefs(ctx), dir), LoadPolicy())
        val h = TaggedHolder(0, loader)
        fun done(result: Any?, e: Exception?) = Task<Any?>().apply { complete(result, e, false) }
        fun fails(t: Task<*>) = assertThrows(ModelException::class.java) { h.then(t) }
        val ready = object : TaskResult { override fun isReady() = true }
        loader.pendingDownload = done(null, null)
        assertEquals(13, fails(done(null, IOException())).code)
        assertNull(loader.pendingDownload)
        // A failed check clears the pending download and raises the backoff from 0 to between 1
        // and 2 seconds. From 40 the next failure must give 60 to 120.
        assertTrue(loader.backoff.delay in 1.0..2.0)
        loader.backoff.delay = 40.0
        fails(done(null, IOException()))
        assertTrue(loader.backoff.delay in 60.0..120.0)
        assertEquals(13, fails(done(object : TaskResult { override fun isReady() = false }, null)).code)
        val e = fails(done(ready, null))
        // A ready result with no model file on disk fails with this message, yet the backoff is
        // still reset to 0.
        assertEquals(listOf("No existing model file", 13), listOf(e.message, e.code))
        assertEquals(0.0, loader.backoff.delay, 0.0)
        File(dir, model.uniqueName()).createNewFile()
        assertNull(h.then(done(ready, null)))
    }

    @Test fun tabs() {
        val pager = PagerView(ctx).apply { repeat(3) { addView(View(ctx)) } }
        val calls = ArrayList<Any?>()
        val view = HostView("handler")
        val controller = TabsController(pager, ClickHandler(BindingContext(view, "res"), ActionBinder { v, r, a, why, hd -> calls.addAll(listOf(v, r, a, why, hd)) }))
        val host = object : ControllerHost { override val controller = controller }
        // Tab 0 has the action go, tab 1 has no entry, and tab 2 has an entry whose action is
        // null.
        val h = TaggedHolder(0, TabStrip(host, listOf(TabEntry(TabData("go")), null, TabEntry(TabData(null)))))
        h.onTabSelected(Tab(2))
        assertEquals(2, pager.currentItem)
        for (i in 0..2) h.onTabClicked(Tab(i))
        TaggedHolder(0, TabStrip(null, listOf(TabEntry(TabData("go"))))).onTabClicked(Tab(0))
        TaggedHolder(0, TabStrip(host, null)).onTabClicked(Tab(0))
        // Exactly one binder call is expected, from tab 0, with the host view, the resolver, the
        // action, the reason click and the view's handler. Null entries, null actions, a missing
        // host and a missing entry list add nothing.
        assertEquals(listOf(view, "res", "go", "click", "handler"), calls)
    }

    @Test fun evaluate() {
        val r1 = EvaluationResult()
        val r2 = EvaluationResult()
        val h = TaggedHolder(0, object : Evaluator {
            override fun evaluate(name: String?, args: ArrayList<*>) = if (name == "f" && args == listOf(1)) r1 else r2
            override fun execute(name: String?, args: ArrayList<*>) = if (name == "m") r2 else r1
        })
        // Each stub returns r1 or r2 depending on the name and arguments it gets, so the pair
        // checks that both calls pass them on unchanged.
        assertEquals(listOf(r1, r2), listOf(h.evaluate("f", arrayListOf(1)), h.execute("m", arrayListOf<Any>())))
    }

    private fun run(block: suspend () -> Unit): Result<Unit> {
        var r: Result<Unit>? = null
        // No dispatcher is involved, so r is set only if the block finishes without suspending,
        // and r!! relies on that.
        block.startCoroutine(Continuation(EmptyCoroutineContext) { r = it })
        return r!!
    }

    @Test fun collect() {
        val collector = object : Collector {}
        val seen = ArrayList<SafeCollector>()
        assertTrue(run { TaggedHolder { seen += this as SafeCollector }.collect(collector) }.isSuccess)
        // An error thrown in the block comes back as the Result's failure instead of escaping run.
        val failed = run { TaggedHolder { seen += this as SafeCollector; error("boom") }.collect(collector) }
        assertEquals("boom", failed.exceptionOrNull()?.message)
        // Both recorded receivers wrap the given collector and have a null context.
        assertEquals(listOf(collector, null, collector, null), seen.flatMap { listOf(it.collector, it.context) })
    }

    @Test fun reset() {
        val got = ArrayList<Any?>()
        // Reset is expected to push a single null into the sink.
        TaggedHolder(0, SwitchableHolder(object : ValueSink { override fun accept(value: Any?) { got += value } })).reset()
        assertEquals(listOf<Any?>(null), got)
    }
}
