/*
 * Lets one class fill many callback and adapter roles: each instance pairs an integer tag with a
 * value, and each interface method casts that value to the object its role needs before delegating
 * to it or reading from it. The constructors decide which role an instance can fill by choosing
 * both the tag and the value, and the tag-only constructor builds a default value for some tags.
 * perform and toString branch on the tag themselves, while most other methods assume the value
 * already has the right type. Calling a method meant for a different role fails with a
 * ClassCastException.
 */
package app.adapter

import accessibility.ViewCommand
import adexecutors.AdExecutors
import adload.LoadCallback
import admanager.AdManagerClient
import adrequest.AdRequestData
import adsclient.BundleHolder
import adsclient.ClientSettings
import adtasks.TaggedTask
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import android.widget.EditText
import bottomsheet.EdgeToEdgeCallback
import bottomsheet.SheetDialog
import boundary.BoundaryCasts
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.A8
import com.google.android.gms.internal.ads.Lw
import com.google.android.gms.internal.ads.Y3_2
import com.google.android.gms.internal.ads.Z3_2
import com.google.android.gms.internal.ads.ae
import com.google.android.gms.internal.ads.c8
import com.google.android.gms.internal.ads.qc
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import fab.ButtonSize
import flows.Collector
import flows.Stream
import flowsafety.SafeCollector
import fragments.FragmentHost
import fragment.PermissionRequest
import app.holder.SwitchableHolder
import inject.DependencyProvider
import invocation.EvaluationResult
import invocation.Evaluator
import java.util.ArrayList
import kotlin.coroutines.coroutineContext
import logging.ErrorLogger
import mlerrors.ModelException
import app.support.TaskResult
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import pager.PagerView
import accessibility.PageAccessibilityProvider as PagerAccessibility
import results.ResultCallback
import tabs.ControllerHost
import tabs.Tab
import tabs.TabListener
import tabs.TabStrip
import tasks.TaskContinuation
import textinput.EditTextHelper
import translation.ModelLoader
import types.TypeCheck
import v4.TabEntry
import v4.TabsController
import viewcompat.ContentInfoSource
import viewcompat.InsetsListener
import viewcompat.WindowInsetsCompat
import wrappers.ObjectHandle

// One class serving many roles; the tag picks the role and value holds the object backing it.
class TaggedHolder(val tag: Int, var value: Any?) : ViewCommand, InsetsListener, WebViewFactory, Y3_2, ContentInfoSource, Lw, ButtonSize, ErrorLogger, TypeCheck, TaskContinuation, Evaluator, Stream, ResultCallback, TabListener {

    companion object {
        @JvmStatic
        fun collectionItemInfo(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): TaggedHolder {
            // Builds a tag 11 holder around a CollectionItemInfo with heading fixed to false. The
            // argument order passed to obtain differs from this method's own parameter order,
            // because selected comes last there.
            return TaggedHolder(11, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected))
        }

        @JvmStatic
        fun loadAd(context: Context, request: AdRequestData, callback: LoadCallback) {
            // Runs c8.a on the context first. The background path is taken only when both A8.j.p()
            // and the settings flag c8.ib read true; otherwise the request's params go to a new qc
            // and the callback is passed to its n method on the calling thread.
            c8.a(context)
            if (A8.j.p() as Boolean) {
                val flag = c8.ib
                if (ClientSettings.shared.flags.read(flag) as Boolean) {
                    AdExecutors.background.execute(TaggedTask(context, request, callback, 8, false))
                    return
                }
            }
            qc(context, 0, request.params).n(callback)
        }
    }

    /**
     * Keeps only the logger as the value, under tag 16, so logError forwards to it; templateId is
     * not stored.
     */
    constructor(logger: ErrorLogger, templateId: String) : this(16, logger)
    /**
     * Tag 19 keeps the holder; the provider is not stored.
     */
    constructor(holder: SwitchableHolder, provider: DependencyProvider) : this(19, holder)
    /**
     * Tag 23 wraps the EditText in a new EditTextHelper rather than storing the view itself.
     */
    constructor(text: EditText) : this(23, EditTextHelper(text))
    /**
     * Tag 25 stores the suspend block that collect later invokes.
     */
    constructor(block: suspend Collector.() -> Unit) : this(25, block)
    /**
     * Tag 10 is the ContentInfo role used by clip, flags, source, wrapped and toString.
     */
    constructor(info: ContentInfo) : this(10, info)

    /**
     * Picks a default value from the tag: tag 2 gets a BundleHolder with one test device already
     * listed, which putAdMobExtras may later remove; tag 17 gets Uri.EMPTY for defaultValue; tags
     * 4 and 7 get null; any other tag gets SwitchableHolder(1).
     */
    constructor(tag: Int) : this(tag, when (tag) {
        2 -> BundleHolder().also {
            it.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
        }
        17 -> Uri.EMPTY
        4, 7 -> null
        else -> SwitchableHolder(1)
    }) {
    }

    override fun a(item: Z3_2) {
        (value as ae).c(item)
    }

    override fun clip(): ClipData? {
        return (value as ContentInfo).clip
    }

    /**
     * Returns false only when the swipe behavior refuses the view, and true on every other path.
     */
    override fun perform(view: View): Boolean {
        when (tag) {
            3 -> {
                val behavior = value as SwipeDismissBehavior<*>
                if (!behavior.canSwipeDismissView(view)) return false
                val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                val direction = behavior.swipeDirection
                // For example, direction 0 on an RTL view or direction 1 on an LTR view moves the
                // view left by its width; every other combination moves it right.
                val dismissLeft = direction == 0 && rtl || direction == 1 && !rtl
                view.offsetLeftAndRight((if (dismissLeft) -view.width else view.width))
                // Besides the offset, the view is made fully transparent so it appears dismissed
                // at once.
                view.alpha = 0.0f
                return true
            }
            else -> {
                // The target index comes from the view argument, but the scroll runs on the pager
                // held by the accessibility provider. The method reports success even when user
                // input is disabled and nothing scrolls.
                view as PagerView
                val previousItem = view.currentItem - 1
                val pager = (value as PagerAccessibility).pager as PagerView
                if (pager.userInputEnabled) {
                    pager.scrollTo(previousItem, true)
                }
                return true
            }
        }
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    override fun startPadding(): Int {
        val button = value as ExtendedFloatingActionButton
        return button.collapsedPadding
    }

    override fun onResult(result: Any) {
        // Builds the permission and grant arrays from the same map's keys and values, so index i
        // in both arrays refers to the same permission.
        val map = result as Map<*, *>
        val permissions = map.keys.map { it as String }.toTypedArray()
        val booleanArray = map.values.map { it as Boolean }.toBooleanArray()
        val grantResults = IntArray(booleanArray.size)
        for (i in booleanArray.indices) {
            grantResults[i] = if (booleanArray[i]) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }

        val host = value as FragmentHost
        // Requests are matched first-in first-out: each result consumes the oldest pending
        // request, whichever permissions it names.
        val request = host.pendingRequests.pollFirst() as PermissionRequest?
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this)
        } else {
            val store = host.store
            val who = request.who
            // The fragment is looked up by its who string when the result arrives, so a fragment
            // that has left the store gets a warning log instead of the callback.
            val fragment = store.findFragmentByWho(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who)
            } else {
                fragment.onRequestPermissionsResult(request.requestCode, permissions, grantResults)
            }
        }
    }

    override fun supportedFeatures(): Array<String> {
        return (value as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun logError(error: Exception) {
        (value as ErrorLogger).logError(error)
    }

    override fun getHeight(): Int {
        val button = value as ExtendedFloatingActionButton
        return button.collapsedSize
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val button = value as ExtendedFloatingActionButton
        // Uses the collapsed size for both width and height, so the layout is a square that
        // matches getWidth and getHeight.
        return ViewGroup.LayoutParams(button.collapsedSize, button.collapsedSize)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.castTo(
            StaticsBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWidth(): Int {
        return (value as ExtendedFloatingActionButton).collapsedSize
    }

    override fun defaultValue(): Any? {
        return value as Uri?
    }

    override fun i(): ObjectHandle {
        val client = value as AdManagerClient
        // Asks the client to create a BANNER ad using the client's own context, an empty Bundle
        // and zero for the integer argument, and returns the unwrapped response.
        return client.createAd(client.context, null, "BANNER", null, null, 0, null, Bundle(), null).response.unwrap() as ObjectHandle
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = value as SheetDialog
        val previous = dialog.edgeToEdgeCallback
        if (previous != null) {
            // Removes the old callback before replacing it, so repeated inset passes do not leave
            // stale callbacks registered on the sheet behavior.
            dialog.behavior.callbacks.remove(previous)
        }
        val callback = EdgeToEdgeCallback(dialog.container, insets)
        dialog.edgeToEdgeCallback = callback
        callback.applyToWindow(dialog.window)
        val callbacks = dialog.behavior.callbacks
        val current = dialog.edgeToEdgeCallback
        if (!callbacks.contains(current)) {
            callbacks.add(current)
        }
        // Returns the insets unchanged, so views further down still receive them.
        return insets
    }

    @Throws(ModelException::class)
    override fun then(task: Task<*>): Any? {
        val loader = value as ModelLoader
        // Clears the pending download before checking the outcome, so the loader is free to start
        // another attempt even when this method throws.
        loader.pendingDownload = null

        val error = task.exception
        val backoff = loader.backoff
        if (error != null) {
            // Doubles the retry delay (capped at 60) and adds random jitter on top.
            var delay = Math.max(backoff.delay, 0.5)
            delay += delay
            backoff.delay = delay
            if (delay > 60.0) {
                backoff.delay = 60.0
                delay = 60.0
            }
            backoff.delay = Math.random() * backoff.delay + delay
        }

        // A failed task and a finished but not-ready result both raise code 13. The delay is reset
        // to 0 only after a ready result.
        if (error != null || !(task.result as TaskResult).isReady()) {
            throw ModelException(13, "Model not downloaded.", error)
        }
        backoff.delay = 0.0
        if (!loader.modelStore.hasModel()) {
            ModelLoader.LOG.debug("TranslateModelLoader", "No existing model file")
            throw ModelException("No existing model file", 13)
        }
        return null
    }

    // Runs the tapped tab's action as a click, if the tab has one.
    override fun onTabClicked(tab: Tab) {
        val strip = value as TabStrip
        if (strip.host != null) {
            val position = tab.position
            // Does nothing when the strip has no host, its item list is null, the entry is null,
            // or the entry has no action.
            strip.items?.let { list ->
                val entry = list[position] as TabEntry?
                val action = if (entry == null) null else entry.data.action
                if (action != null) {
                    val clickHandler = ((strip.host as ControllerHost).controller as TabsController).clickHandler
                    val bindingContext = clickHandler.context
                    val hostView = bindingContext.view
                    val handler = if (hostView != null) hostView.actionHandler else null
                    // Passes "click" as the action kind, along with the host view's action handler
                    // when the bound view exists.
                    clickHandler.actionBinder.handleAction(hostView, bindingContext.resolver, action, "click", handler)
                }
            }
        }
    }

    override fun evaluate(name: String?, args: ArrayList<*>): EvaluationResult {
        return (value as Evaluator).evaluate(name, args)
    }

    // Runs the block against a SafeCollector and always releases it afterwards.
    override suspend fun collect(collector: Collector) {
        // Value must be the suspend block stored by the tag 25 constructor.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (value as suspend Collector.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun endPadding(): Int {
        val button = value as ExtendedFloatingActionButton
        return button.collapsedPadding
    }

    override fun onTabSelected(tab: Tab) {
        with(value as TabStrip)
        {
            // Moves the pager to the selected tab's position only when the strip has a host.
            host?.let {
                ((it as ControllerHost).controller as TabsController).pager.setCurrentItem(tab.position)
            }
        }
    }

    override fun execute(name: String?, args: ArrayList<*>): EvaluationResult {
        return (value as Evaluator).execute(name, args)
    }

    override fun flags(): Int {
        return (value as ContentInfo).flags
    }

    override fun wrapped(): ContentInfo {
        return value as ContentInfo
    }

    override fun source(): Int {
        return (value as ContentInfo).source
    }

    override fun toString(): String {
        return when (tag) {
            // Only the tag 10 role gets this wrapper text; all other tags use Object's default.
            10 -> "ContentInfoCompat{" + value as ContentInfo + "}"
            else -> super.toString()
        }
    }

    fun putAdMobExtras(extras: Bundle) {
        val holder = value as BundleHolder
        val adapterClass = AdMobAdapter::class.java
        val name = adapterClass.name
        holder.networkExtras.putBundle(name, extras)
        // The emulator test device added by the tag 2 constructor is dropped when the extras set
        // _emulatorLiveAds to true; the extras are stored under the adapter's class name either
        // way.
        if (adapterClass == AdMobAdapter::class.java && extras.getBoolean("_emulatorLiveAds")) {
            holder.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    override fun isValid(value: Any): Boolean {
        // The parameter shadows the value property, so this checks the argument passed in, not the
        // stored object.
        return value is Uri
    }

    fun reset() {
        ((value as SwitchableHolder).wrapped as ValueSink).accept(null)
    }
}
