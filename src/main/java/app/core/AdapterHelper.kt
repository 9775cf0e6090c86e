/*
 * Lets one class play many unrelated roles, chosen by the integer kind that each constructor sets,
 * with the two untyped slots target and holder holding that role's state. Every role method casts
 * target and holder to the types its role expects, so calling a method on an instance built for
 * another role fails with a ClassCastException. Roles include a counting gate, language
 * preferences, extended-button sizing, template parsing, an expression-runtime tree, a two-stage
 * model download continuation, a lock file, a lazy value, typeface delivery, a fallback resolver,
 * a view property delegate, ad listeners and constraint-set XML parsing. Constructors that take an
 * explicit kind rely on the caller to put the matching types in the slots.
 */
package app.core

import activity.ActivityHost
import adevents.AdEventListener
import adnet.UrlPinger
import adnet.UrlResultFuture
import ads.YandexAdManager
import adsupport.AdLog
import adsupport.HandleResult
import adsupport.UrlHandler
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import arraymaps.SmallArrayMap
import arraymaps.SmallSimpleMap
import checks.ThreadChecks
import collect.Absent
import collect.DirectExecutor
import collect.EmptyFrozenSet
import collect.FrozenLists
import collect.FrozenSet
import collect.SingletonFrozenSet
import com.google.android.gms.internal.ads.Y3_2
import com.google.android.gms.internal.ads.Z3_2
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import common.SharedCallback
import compatview.InsetsListener
import compatview.InsetsSnapshot
import compatview.ViewInsetsHelper
import constraints.ConstraintAttributes
import constraints.ConstraintEntry
import constraints.ConstraintSetData
import divjson.ErrorLogger
import divjson.JsonTemplate
import divjson.ParsingException
import downloads.DownloadRequirements
import expressions.ExpressionsRuntime
import fab.FabSize
import fonts.CallbackExecutor
import fonts.StatusRunnable
import fonts.TypefaceOutcome
import graphics.InsetValues
import growth.ArrayGrowth
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import jsonparsing.TemplateJson
import jsonparsing.ValueValidator
import kotlin.reflect.KProperty
import languages.Language
import languages.LanguageCatalog
import lookup.PrimaryResolver
import lookup.Resolution
import lookup.ResolveException
import lookup.Resolver
import mlcommon.MainHandlerHolder
import download.ModelFile as ModelInfo
import mlerrors.ModelException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import padding.PaddingValues
import paddinginsets.InsetsPaddingCallback
import pager.PagerLayout
import parsing.ParsingComponent
import parsing.ParsingEnvironment
import prefs.LanguagePreferences
import runtime.RuntimeNode
import serializers.TemplateDeserializer
import taskutil.TaskResults
import tasks.DelayedTrigger
import tasks.PostedAction
import tasks.SharedHandler
import tasks.TaskContinuation
import tasks.TaskExecution
import tasks.TaskImpl
import tasks.TaskSource
import tasks.WhenAllListener
import templateenv.CachingTemplateProvider
import templates.InMemoryTemplateProvider
import templates.TemplateProvider
import templatestore.TemplateStore
import tokens.CancelToken
import translatemodel.LanguageModel
import translation.LanguageNames
import translation.ModelDownloadManager
import translation.ModelLoader
import translation.ModelLoaderRegistry
import translation.ModelTranslator

/**
 * Multi-purpose helper; [kind] selects which of the implemented roles an instance plays,
 * and [target] / [holder] carry the state for that role.
 */
class AdapterHelper : ParsingEnvironment, TaskContinuation, Y3_2,
    UrlHandler, InsetsListener, FabSize, ValueValidator, BannerAdEventListener,
    InterstitialAdEventListener, Resolver {
    /**
     * Starts a ping of the URL using the Context in target and the string in holder, and reports
     * SUCCESS at once without waiting for the ping's outcome.
     */
    override fun handleUrl(url: String): HandleResult {
        UrlPinger(target as Context, holder as String, url, null).execute()

        return HandleResult.SUCCESS
    }

    /**
     * Only kind 16 has a custom form, printing the lower InsetValues from target and the upper one
     * from holder; every other kind uses the default Object text.
     */
    override fun toString(): String = when (kind) {
        16 -> "Bounds{lower=${target as InsetValues} upper=${holder as InsetValues}}"
        else -> super.toString()
    }

    /**
     * Fixed at construction; it picks the role, for example 0 gate, 1 lock file, 6 lazy value, 7
     * state/alpha arrays, 9 template environment, 10 and 11 download continuations, 15 languages,
     * 20 pager insets, 25 banner listener.
     */
    @JvmField
    val kind: Int

    /**
     * First state slot; its type depends on kind, such as a Context, Rect, IntArray, lock path or
     * current delegated value.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second state slot; its type depends on kind and it may stay null, for example until lock()
     * opens a channel or getOrCreate() builds a value.
     */
    @JvmField
    var holder: Any? = null


    /**
     * Kind 0 gate: target counts callers that currently hold a unit and holder is the blocked
     * flag, which starts false so tryBlock succeeds at first.
     */
    constructor(host: ActivityHost) {
        target = AtomicInteger(0)
        holder = AtomicBoolean(false)
        kind = 0
    }

    /**
     * Once holder's flag is true, this returns false without touching the counter.
     */
    fun tryBlock(): Boolean {
        // Both the flag check and the increment happen under this lock, so no caller can see the
        // flag as false and then increment after it has been set. A true result means the caller
        // took one unit and must release it through unblock.
        synchronized(this) {
            if (!(holder as AtomicBoolean).get()) {
                (target as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Gives back a unit taken by tryBlock; the decrement runs before the check, so an extra call
     * moves the counter from 0 to -1 and then throws.
     */
    fun unblock() {
        synchronized(this) {
            (target as AtomicInteger).decrementAndGet()
            if ((target as AtomicInteger).get() < 0) throw IllegalStateException("Unbalanced call to unblock() detected.")
        }
    }


    /**
     * Needs a kind 15 instance; true only when both stored language codes resolve to languages
     * with non-empty names.
     */
    fun hasLanguagePair(): Boolean {
        return sourceLanguage().name.isNotEmpty() && targetLanguage().name.isNotEmpty()
    }

    /**
     * Kind 15: the Context in target lets LanguageCatalog resolve codes, and holder keeps the
     * LanguagePreferences instance for that context.
     */
    constructor(ctx: Context) {
        kind = 15
        target = ctx
        holder = LanguagePreferences.getInstance(ctx)
    }

    /**
     * Reports the extended padding of the button in holder, not its current padding.
     */
    override fun getPaddingStart(): Int {
        return (holder as ExtendedFloatingActionButton).extendedPaddingStart
    }

    override fun getPaddingEnd(): Int {
        return (holder as ExtendedFloatingActionButton).extendedPaddingEnd
    }

    /**
     * Width is always MATCH_PARENT; height falls back to WRAP_CONTENT when originalHeight is 0, so
     * 0 gives -2 while 120 gives 120.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val extendedFab = holder as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (extendedFab.originalHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else extendedFab.originalHeight
        )
    }

    /**
     * Uses the width from the SharedCallback in target when the button has no View parent or the
     * parent wraps its width; otherwise it fills the parent's inner space, so a 1080 parent with
     * margins 16+16 and padding 24+24 gives 1000.
     */
    override fun getWidth(): Int {
        val extendedFab = holder as ExtendedFloatingActionButton
        val container = target as SharedCallback

        if (extendedFab.getParent() !is View) {
            return container.width
        }

        val parentContainer = extendedFab.getParent() as View
        if (parentContainer.layoutParams != null && parentContainer.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return container.width
        } else {
            // Margins count only when the button's params are MarginLayoutParams; other params
            // contribute 0.
            val realFabWidth = (extendedFab.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let {
                it.leftMargin + it.rightMargin
            } ?: 0

            return parentContainer.width - realFabWidth - (parentContainer.paddingLeft + parentContainer.paddingRight)
        }
    }

    /**
     * A MATCH_PARENT originalHeight is worked out from the parent, as in getWidth; an explicit
     * height such as 144 is returned as is; 0 or WRAP_CONTENT fall back to the container's
     * measured height.
     */
    override fun getHeight(): Int {
        val extendedFab = holder as ExtendedFloatingActionButton
        val defaultHeight = extendedFab.originalHeight
        // The container is the first element of the SharedCallback in target and must be an
        // ExtendedFloatingActionButton.
        val container: View = (target as SharedCallback).first as ExtendedFloatingActionButton
        val result =
            if (defaultHeight == ViewGroup.LayoutParams.MATCH_PARENT) if (extendedFab.getParent() !is View) container.measuredHeight else {
                val parentContainer = extendedFab.getParent() as View
                if (parentContainer.layoutParams != null && parentContainer.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    container.measuredHeight
                } else {
                    val realFabHeight = (extendedFab.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin + it.bottomMargin
                    } ?: 0

                    // For example, a 600 parent with margins 8+8 and no padding gives 584.
                    parentContainer.height - realFabHeight - (parentContainer.paddingTop + parentContainer.paddingBottom)
                }
            } else if (defaultHeight != 0 && defaultHeight != ViewGroup.LayoutParams.WRAP_CONTENT) defaultHeight else container.measuredHeight

        return result
    }

    /**
     * Stores the two views and takes kind from the caller.
     */
    constructor(layout: LinearLayout, firstView: View, secondView: View, kind: Int) {
        this.kind = kind
        target = firstView
        holder = secondView
    }

    /**
     * Kind 9 logs through the default logger; other kinds, such as the kind 22 environments built
     * in parseTemplates, use the SharedHandler in holder.
     */
    override fun logger(): ErrorLogger = when (kind) {
        9 -> ErrorLogger.DEFAULT
        else -> holder as SharedHandler
    }

    /**
     * Kind 9 serves the caching provider in holder; other kinds serve the InMemoryTemplateProvider
     * in target.
     */
    override fun templates(): TemplateProvider = when (kind) {
        9 -> holder as CachingTemplateProvider
        else -> target as InMemoryTemplateProvider
    }

    /**
     * Kind 7: target gets the state ints and holder the alphas at the same indexes; drawableAlphas
     * must be at least as long as drawableStates or the copy loop throws.
     */
    constructor(
        drawableStates: ArrayList<Int>,
        drawableAlphas: ArrayList<Float>
    ) {
        holder = FloatArray(drawableStates.size)
        target = IntArray(drawableStates.size)
        val N = drawableStates.size
        kind = 7

        // Copy the boxed values into the primitive arrays
        for (i in 0 until N) {
            (target as IntArray)[i] = drawableStates[i]
            (holder as FloatArray)[i] = drawableAlphas[i]
        }
    }

    /**
     * Two states get alphas 0 and 1 in order.
     */
    constructor(firstState: Int, secondState: Int) {
        holder = floatArrayOf(0f, 1f)
        target = intArrayOf(firstState, secondState)
        kind = 7
    }

    /**
     * Three states get alphas 0, 0.5 and 1 in order.
     */
    constructor(firstState: Int, secondState: Int, thirdState: Int) {
        holder = floatArrayOf(0f, 0.5f, 1f)
        target = intArrayOf(firstState, secondState, thirdState)
        kind = 7
    }

    /**
     * General constructor: the caller's kind must match the slot types, for example kind 11 with a
     * ModelLoader and DownloadRequirements, which the else branch of then() expects.
     */
    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        target = first
        holder = second
    }

    /**
     * Kind 3 puts a plain Object in target, which setListener can lock on; 4 gives two Rects, 28
     * stores 1 in both slots, 29 two maps for addExpression and traverse; any other kind leaves
     * both slots null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> target = Any()
            4 -> {
                target = Rect()
                holder = Rect()
            }
            28 -> {
                target = 1
                holder = 1
            }
            29 -> {
                target = LinkedHashMap<Any?, Any?>()
                holder = LinkedHashMap<Any?, Any?>()
            }
            else -> {}
        }
    }

    /**
     * Delegates to the predicate function stored in holder.
     */
    override fun isValid(value: Any): Boolean {
        return (holder as (Any) -> Boolean).invoke(value)
    }

    /**
     * A parent is linked only when it was registered earlier, so callers must add parents before
     * children; otherwise the node is reachable only through the two maps.
     */
    fun addExpression(
        expression: ExpressionsRuntime,
        parentPath: ExpressionsRuntime?,
        path: String
    ) {
        val child = RuntimeNode(expression, path)
        val expressionsByPath = holder as LinkedHashMap<String, RuntimeNode>
        // A repeated path or runtime replaces the map entry, but a node added before stays in its
        // parent's children list.
        expressionsByPath[path] = child
        val expressionsByInterpreter = target as LinkedHashMap<ExpressionsRuntime, RuntimeNode>
        expressionsByInterpreter[expression] = child

        if (parentPath != null) {
            val parent = expressionsByInterpreter.get(parentPath)
            parent?.children?.add(child)
        }
    }

    /** Runs [callback] on the subtree of [expressionsRuntime] whose paths start with [path]. */
    fun traverse(expressionsRuntime: ExpressionsRuntime, path: String, callback: (RuntimeNode) -> Unit) {
        // A runtime that was never registered visits nothing; the prefix match is case-sensitive.
        val node = (target as LinkedHashMap<ExpressionsRuntime, RuntimeNode>).get(expressionsRuntime)
        if (node != null) {
            // When the node's own path matches, its whole subtree is visited once.
            if (node.path.startsWith(path, false)) {
                visit(node, callback)
                return
            }
            // Otherwise only direct children are checked: for node "a" and prefix "a/b", child
            // "a/b" and its descendants are visited and child "a/c" is skipped.
            for (child in node.children as List<RuntimeNode>) {
                if (child.path.startsWith(path, false)) {
                    visit(child, callback)
                }
            }
        }
    }

    /**
     * Logs the URL from target with the error, then completes the UrlResultFuture in holder with
     * null, so anyone waiting on it gets a null result.
     */
    override fun a(error: Z3_2) {
        AdLog.info("Failed to load URL: ${target as String}\n" + error.toString())
        (holder as UrlResultFuture).complete(null)
    }

    /**
     * Returns target as the held value.
     */
    override fun value(): Any? = target

    /**
     * Kind 20 merges pager and child insets; every other kind forwards to the padding callback in
     * target.
     */
    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        when (kind) {
            20 ->
                return insets.let { windowInsetsCompat ->
                    var value = ViewInsetsHelper.applyInsets(view, windowInsetsCompat)
                    // Once the pager's own handling consumes the insets, they are returned without
                    // visiting the children.
                    if (value.impl.isConsumed()) return@let value
                    // The Rect in target is reused on every call and starts from the pager's
                    // remaining insets.
                    val rect = target as Rect
                    rect.left = value.left()
                    rect.top = value.top()
                    rect.right = value.right()
                    rect.bottom = value.bottom()
                    val pager: ViewGroup = holder as PagerLayout
                    // Each child is dispatched the pager's insets, not the running minimum, and
                    // each side keeps the smallest value any child returned.
                    for (i in 0 until pager.childCount) {
                        pager.getChildAt(i).let { child ->
                            val childInsets = ViewInsetsHelper.dispatchInsets(child, value)
                            rect.left = childInsets.left().coerceAtMost(rect.left);
                            rect.top = childInsets.top().coerceAtMost(rect.top);
                            rect.right = childInsets.right().coerceAtMost(rect.right);
                            rect.bottom = childInsets.bottom().coerceAtMost(rect.bottom);
                        }
                    }
                    // For example, remaining top 80 where one child returns top 0 yields top 0 in
                    // the result.
                    value = value.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
                    return@let value
                }

            else -> {
                // The callback gets a fresh copy of the padding in holder, so its edits cannot
                // change the stored padding passed on later calls.
                val relativePadding = PaddingValues()
                with(relativePadding) {
                    start = (holder as PaddingValues).start
                    top = (holder as PaddingValues).top
                    end = (holder as PaddingValues).end
                    bottom = (holder as PaddingValues).bottom
                }
                return (target as InsetsPaddingCallback).onApplyInsets(view, insets, relativePadding)
            }
        }
    }

    /**
     * Kind 10 starts model loading for a translator's language pair; every other kind runs the
     * update check that kind 10 chains for each loader.
     */
    override fun then(task: Task<*>): Any? {
        when (kind) {
            10 -> {
                val translator = target as ModelTranslator
                val conditions = holder as DownloadRequirements
                // Must run on the main handler's thread; the check is repeated for each language.
                ThreadChecks.ensureHandlerThread(MainHandlerHolder.getInstance().handler)
                var loadTasks = arrayOfNulls<Any>(4)
                val pair = translator.options
                val source = pair.source
                val targetLanguage = pair.target
                val supported = LanguageNames.SUPPORTED
                val languages: FrozenSet
                // The same source and target language need no models, so the result is an already
                // successful task.
                if (source == targetLanguage) {
                    languages = EmptyFrozenSet.INSTANCE
                } else {
                    // Collect the non-English languages of the pair
                    var names = arrayOfNulls<Any>(4)
                    var count: Int
                    if (source != "en") {
                        names[0] = source
                        count = 1
                    } else {
                        count = 0
                    }
                    if (targetLanguage != "en") {
                        val next = count + 1
                        // With at most two names the four-slot array never has to grow.
                        if (4 < next) {
                            names = Arrays.copyOf(names, ArrayGrowth.expandedCapacity(4, next))
                        }
                        names[count] = targetLanguage
                        count = next
                    }
                    if (count != 0) {
                        if (count != 1) {
                            languages = FrozenSet.construct(count, names)
                        } else {
                            val only = names[0]
                            Objects.requireNonNull(only)
                            languages = SingletonFrozenSet(only)
                        }
                    } else {
                        languages = EmptyFrozenSet.INSTANCE
                    }
                }
                val iterator = languages.unmodifiableIterator()
                var added = 0
                while (iterator.hasNext()) {
                    val language = iterator.next() as String
                    val model = LanguageModel(language)
                    val registry = translator.registryProvider.get() as ModelLoaderRegistry
                    // One loader per key is shared across calls; the lock on the loaders map makes
                    // the check and the insert a single step.
                    val key = "COM.GOOGLE.BASE_TRANSLATE:" + LanguageNames.describe(model.language)
                    val loader: ModelLoader
                    synchronized(registry.loaders) {
                        if (!registry.loaders.containsKey(key)) {
                            val manager = registry.managerFactory.create(model)
                            loader = ModelLoader(manager, registry.loadPolicy)
                            registry.loaders.put(key, loader)
                        } else {
                            loader = registry.loaders.get(key) as ModelLoader
                        }
                    }
                    ThreadChecks.ensureHandlerThread(MainHandlerHolder.getInstance().handler)
                    val executor = DirectExecutor.INSTANCE
                    // Only a loader's first use builds its chain: a trigger fires after
                    // delaySeconds, then the kind 11 update check runs, then SharedHandler(6,
                    // loader); later calls reuse that loadTask.
                    if (loader.loadTask == null) {
                        ModelLoader.LOG.debug("TranslateModelLoader", "Initial loading, check for model updates.")
                        val token = CancelToken(1)
                        val completion = TaskSource(token)
                        // Seconds become milliseconds, so 1.5 gives a 1500 ms delay.
                        val delay = loader.loadPolicy.delaySeconds * 1000.0
                        val mainHandler = MainHandlerHolder.getInstance()
                        val trigger = DelayedTrigger(9, completion)
                        mainHandler.handler.postDelayed(trigger, delay.toLong())
                        val updateCheck = AdapterHelper(loader, 11, conditions)
                        loader.loadTask = completion.task.continueWithTask(executor, updateCheck)
                            .onSuccessTask(executor, SharedHandler(6, loader))
                    }
                    // Each language contributes one task that follows the loader's shared
                    // loadTask.
                    val loaded = loader.loadTask.onSuccessTask(executor, SharedCallback(4, loader))
                    val next = added + 1
                    val length = loadTasks.size
                    if (length < next) {
                        loadTasks = Arrays.copyOf(loadTasks, ArrayGrowth.expandedCapacity(length, next))
                    }
                    loadTasks[added] = loaded
                    added = next
                }
                // Only the first added entries count; the spare array slots are left out.
                val taskList = FrozenLists.asList(added, loadTasks)
                val result: TaskImpl
                // Null tasks are rejected with an exception before any listener is attached.
                if (taskList != null && !taskList.isEmpty()) {
                    val nullCheck = taskList.listIterator(0)
                    while (nullCheck.hasNext()) {
                        if ((nullCheck.next() as Task<*>?) == null) {
                            throw NullPointerException("null tasks are not accepted")
                        }
                    }
                    // Completes once every load task has finished
                    result = TaskImpl()
                    // The listener counts completions of all tasks; success, failure and cancel
                    // are all reported to it, with the immediate executor.
                    val listener = WhenAllListener(taskList.elementCount, result)
                    val each = taskList.listIterator(0)
                    while (each.hasNext()) {
                        val pending = each.next() as Task<*>
                        val immediate = TaskExecution.immediate
                        pending.addOnSuccessListener(immediate, listener)
                        pending.addOnFailureListener(immediate, listener)
                        pending.addOnCanceledListener(immediate, listener)
                    }
                } else {
                    // No languages to load gives an already successful task with a null result.
                    result = TaskResults.success(null)
                }
                return result
            }

            else -> {
                // Kind 11 update check; target is the loader and holder the download conditions.
                val loader = target as ModelLoader
                val conditions = holder as DownloadRequirements
                val result: TaskImpl
                // A canceled earlier task ends in success with Absent and no model lookup.
                if ((task as TaskImpl).canceled) {
                    result = TaskResults.success(Absent.INSTANCE)
                } else {
                    val manager = loader.manager
                    var infos: ArrayList<*>?
                    try {
                        // fetchInfos must return a non-empty list, because the first entry is
                        // taken as the latest model.
                        infos = manager.infoSource.fetchInfos(manager.modelType, manager.model)
                        val latest = infos!![0] as ModelInfo
                        val downloaded = manager.isDownloaded()
                        // When the model is not on disk, its stored hash key is removed so the
                        // stored hash does not describe a missing file.
                        if (!downloaded) {
                            val prefs = manager.prefs
                            val model = manager.model
                            synchronized(prefs) {
                                prefs.preferences().edit().remove("current_model_hash_" + model.uniqueName()).commit()
                            }
                        }
                        val updateAvailable = manager.hasUpdate(manager.model, latest.hash)
                        // A download happens only when the model is missing or hasUpdate reports a
                        // newer hash; downloaded with no update clears infos.
                        if (downloaded && !updateAvailable) {
                            infos = null
                        }
                        // pendingInfos is set even when null, so the manager always sees this
                        // check's result.
                        manager.pendingInfos = infos
                    } catch (e: ModelException) {
                        // A ModelException becomes a failed task instead of being thrown; other
                        // exceptions still propagate.
                        return TaskResults.failure(e)
                    }
                    if (infos != null && !infos.isEmpty()) {
                        // A fresh completion and the caller's conditions are stored before
                        // download() so that this download uses them.
                        manager.completion = TaskSource()
                        manager.conditions = conditions
                        result = manager.download()
                    } else {
                        val basicModel = manager.model
                        ModelDownloadManager.LOG.debug(
                            "TranslateDLManager",
                            "No model updates for model: " + LanguageNames.describe(basicModel.language)
                        )
                        result = TaskResults.success(Absent.INSTANCE)
                    }
                }
                return result
            }
        }
    }

    /**
     * Kind 1: the lock path is the given path plus ".lck", so "/data/x/db" becomes
     * "/data/x/db.lck"; holder stays null until lock().
     */
    constructor(
        path: String
    ) {
        target = "$path.lck"
        kind = 1
    }

    /**
     * Does nothing when a channel is already open; otherwise it creates parent folders, opens the
     * file and waits for an exclusive lock.
     */
    @Throws(IOException::class)
    fun lock() {
        val lockExistAndOpen = (holder as FileChannel?) != null
        if (!lockExistAndOpen) {
            val lockFilePath = target as String
            try {
                val file = File(lockFilePath)
                file.getParentFile()?.mkdirs()
                holder = FileOutputStream(file).channel
                (holder as FileChannel?)?.lock()
            } catch (e: Throwable) {
                (holder as FileChannel?)?.close()
                // On any failure the channel is closed and holder reset, so a later call starts
                // over; the cause is wrapped in IllegalStateException.
                holder = null
                throw IllegalStateException("Unable to lock file: '$lockFilePath'.", e)
            }
        }
    }

    /**
     * Kind 9: the same provider fills both slots; templates() returns holder and parseTemplates
     * reads target's store.
     */
    constructor(provider: CachingTemplateProvider) {
        kind = 9
        target = provider
        holder = provider
    }

    /**
     * Kind 6: the first call runs the factory in target and caches the result; when the factory
     * yields null, an exception is thrown and the next call runs the factory again.
     */
    fun getOrCreate(): Any {
        if (holder == null) holder = (target as () -> Any?).invoke()
        return holder ?: throw ConcurrentModificationException("Set to null by another thread")
    }

    /**
     * Status 0 posts the typeface through the executor in holder to the SharedHandler in target;
     * any other status posts a StatusRunnable carrying that status.
     */
    fun deliver(outcome: TypefaceOutcome) {
        if (outcome.status == 0) (holder as CallbackExecutor).execute(
            PostedAction(
                target as SharedHandler,
                outcome.typeface,
                21,
                false
            )
        )
        else (holder as CallbackExecutor).execute(
            StatusRunnable(outcome.status, 0, target as SharedHandler)
        )
    }

    /**
     * Tries the PrimaryResolver in target first; only a ResolveException falls back to the
     * delegate of the SharedHandler in holder, and other exceptions propagate.
     */
    override fun match(
        src: String,
        dest: ArrayList<*>
    ): Resolution = try {
        (target as PrimaryResolver).match(src, dest)
    } catch (e: ResolveException) {
        ((holder as SharedHandler).delegate as Resolver).match(src, dest)
    }

    /**
     * Same fallback order as match.
     */
    override fun query(
        src: String,
        dest: ArrayList<*>
    ): Resolution = try {
        (target as PrimaryResolver).query(src, dest)
    } catch (e: ResolveException) {
        ((holder as SharedHandler).delegate as Resolver).query(src, dest)
    }


    /**
     * Kind 6 lazy value: target holds the factory and holder stays null until getOrCreate.
     */
    constructor(items: () -> Any?) {
        kind = 6
        target = items
    }

    /**
     * Takes holder before target, unlike the (first, kind, second) constructor.
     */
    constructor(holder: Any?, target: Any?, kind: Int, shape: Boolean) {
        this.holder = holder
        this.target = target
        this.kind = kind
    }

    /**
     * Needs a kind 9 instance; the working map starts as a copy of the stored templates so new
     * templates can refer to existing ones.
     */
    fun parseTemplates(json: JSONObject) {
        val store = (target as CachingTemplateProvider).store as TemplateStore
        val logger = ErrorLogger.DEFAULT
        val parsed = SmallArrayMap<String, JsonTemplate>(0)
        val dependencies: SmallSimpleMap<String, Any?> = SmallArrayMap(0)
        try {
            // Passing this makes dependency reading use kind 9's default logger and caching
            // provider.
            val dependencyMap = TemplateJson.readDependencies(this, json)
            parsed.putAll(store.templates)
            val provider = InMemoryTemplateProvider(parsed)
            for (entry in dependencyMap.entries) {
                val key = entry.key as String
                val value = entry.value as Set<*>
                try {
                    // Each template gets a kind 22 environment with the shared in-memory provider
                    // and a logger tagged with the template's key.
                    val env = AdapterHelper(provider, 22, SharedHandler(logger, key))
                    val jsonObject = json.getJSONObject(key)
                    parsed.put(
                        key,
                        (ParsingComponent.INSTANCE.templateDeserializer.value as TemplateDeserializer).deserialize(env, jsonObject)
                    )
                    if (!value.isEmpty()) {
                        dependencies.put(key, value)
                    }
                } catch (e: ParsingException) {
                    logger.logError(e)
                }
            }
        } catch (e: Exception) {
            logger.logError(e)
        }
        // Every entry goes back to the store, including those first copied from it.
        for ((key, value) in parsed) {
            store.templates.put(key, value)
        }
    }

    /**
     * Stores the codes as JSON under "downloaded_languages"; the converter must return a non-null
     * string.
     */
    fun saveDownloadedLanguages(languages: ArrayList<Language>) {
        val codes = languages.map { it.code }
        val prefs = holder as LanguagePreferences
        val json = prefs.converter.toJson(codes)!!
        prefs.putString("downloaded_languages", json)
    }

    /**
     * Same as saveDownloadedLanguages, under "recent_languages".
     */
    fun saveRecentLanguages(languages: List<Language>) {
        val codes = languages.map { it.code }
        val prefs = holder as LanguagePreferences
        val json = prefs.converter.toJson(codes)!!
        prefs.putString("recent_languages", json)
    }

    /**
     * Each stored code is resolved through the catalog, and the result is marked as downloaded.
     */
    fun downloadedLanguages(): ArrayList<Language> {
        val codes = (holder as LanguagePreferences).getDownloadedLanguageCodes() as Iterable<String>
        return codes.mapTo(ArrayList()) { code ->
            val language = LanguageCatalog.byCode(target as Context, code)
            language.downloaded = true
            language
        }
    }

    /**
     * Resolves the stored source language code through the Context in target.
     */
    fun sourceLanguage(): Language {
        val code = (holder as LanguagePreferences).getSourceLanguageCode()
        return LanguageCatalog.byCode(target as Context, code)
    }

    /**
     * Resolves the stored target language code the same way.
     */
    fun targetLanguage(): Language {
        val code = (holder as LanguagePreferences).getTargetLanguageCode()
        return LanguageCatalog.byCode(target as Context, code)
    }

    /**
     * Replaces the listener while holding target's monitor; target must not be null.
     */
    fun setListener(listener: AdEventListener?) {
        synchronized(target!!) {
            holder = listener
        }
    }

    /**
     * Kind 20: the pager goes in holder and a scratch Rect in target for onApplyInsets.
     */
    constructor(pager: PagerLayout) {
        kind = 20
        holder = pager
        target = Rect()
    }

    /**
     * Property delegate getter that returns the value held in target.
     */
    fun getValue(
        thisRef: View,
        property: KProperty<*>
    ): Any? = target

    /**
     * The optional transform in holder runs first; layout is requested only when the result
     * differs from the stored value, so a transform that maps a new 5 to the stored 5 causes no
     * layout.
     */
    fun setValue(thisRef: View, property: KProperty<*>, value: Any?) {
        var newValue = value
        val transform = holder as ((Any?) -> Any?)?
        if (transform != null) {
            newValue = transform.invoke(newValue)
        }
        if (target != newValue) {
            target = newValue
            thisRef.requestLayout()
        }
    }

    /**
     * Kind 25 instances log as the banner listener; all others log as the exit interstitial
     * listener.
     */
    override fun onAdClicked() {
        when (kind) {
            25 -> Log.d("YandexAds", "Banner ad clicked")
            else -> Log.d("YandexAds", "Exit interstitial ad clicked")
        }
    }

    /**
     * Ends the interstitial through the manager in target, then runs the follow-up function in
     * holder.
     */
    override fun onAdDismissed() {
        Log.d("YandexAds", "Exit interstitial ad dismissed")
        (target as YandexAdManager).finishInterstitial()
        (holder as () -> Unit).invoke()
    }

    /**
     * Hides the banner in target, logs the reason and invokes the failure callback of the manager
     * in holder.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        (target as BannerAdView).visibility = View.GONE
        Log.e("YandexAds", "Failed to load banner ad: " + error.description)
        (holder as YandexAdManager).onBannerFailed.invoke()
    }

    /**
     * A show failure is handled like a dismissal: the interstitial is ended, then holder's
     * function runs.
     */
    override fun onAdFailedToShow(adError: AdError) {
        Log.e("YandexAds", "Exit interstitial ad failed to show: " + adError.description)
        (target as YandexAdManager).finishInterstitial()
        (holder as () -> Unit).invoke()
    }

    /**
     * Logs only; no state changes.
     */
    override fun onAdImpression(data: ImpressionData?) {
        Log.d("YandexAds", "Exit interstitial ad impression recorded")
    }

    /**
     * Shows the banner in target and invokes the loaded callback of the manager in holder.
     */
    override fun onAdLoaded() {
        (target as BannerAdView).visibility = View.VISIBLE
        Log.d("YandexAds", "Banner ad loaded successfully")
        (holder as YandexAdManager).onBannerLoaded.invoke()
    }

    override fun onAdShown() {
        Log.d("YandexAds", "Exit interstitial ad shown")
    }

    override fun onImpression(data: ImpressionData?) {
        Log.d("YandexAds", "Banner ad impression recorded")
    }

    override fun onLeftApplication() {
        Log.d("YandexAds", "Left application from banner ad")
    }

    override fun onReturnedToApplication() {
        Log.d("YandexAds", "Returned to application from banner ad")
    }

    /** Reads the first `id` attribute and stores the parsed constraint set under that id. */
    fun parseConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = ConstraintSetData()
        val attributeCount = parser.attributeCount
        var index = 0
        while (index < attributeCount) {
            val attributeName = parser.getAttributeName(index)
            val attributeValue = parser.getAttributeValue(index)
            // Attributes other than a non-null "id" are skipped.
            if (attributeName == null || attributeValue == null || "id" != attributeName) {
                index++
                continue
            }
            var identifier: Int
            // A value with a slash, such as "@+id/name", is looked up by name; getIdentifier
            // returns 0 for an unknown name, so the numeric fallback below does not run in that
            // case.
            if (attributeValue.contains("/")) {
                val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                identifier = context.resources.getIdentifier(name, "id", context.packageName)
            } else {
                identifier = -1
            }
            // A value without a slash drops its first character and parses the rest, so "x42"
            // gives 42; a one-character value logs an error and keeps -1.
            if (identifier == -1) {
                if (attributeValue.length > 1) {
                    identifier = Integer.parseInt(attributeValue.substring(1))
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id")
                }
            }
            try {
                var eventType = parser.eventType
                var constraint: ConstraintEntry? = null
                // Walks events from the parser's current position until the document ends or the
                // constraintSet end tag is seen.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_DOCUMENT) {
                        // The default 3 is what "Barrier" maps to, creating an entry with
                        // helperType 1.
                        var tagKind = 3
                        if (eventType != XmlPullParser.START_TAG) {
                            if (eventType == XmlPullParser.END_TAG) {
                                // End tags are matched in lowercase; closing a constraint,
                                // constraintoverride or guideline stores the open entry by its
                                // view id and closes it.
                                val endTag = parser.name.lowercase(Locale.ROOT)
                                val endKind = when (endTag) {
                                    "guideline" -> 3
                                    "constraint" -> 1
                                    "constraintoverride" -> 2
                                    "constraintset" -> 0
                                    else -> -1
                                }
                                // The constraintSet end tag stops the walk.
                                if (endKind == 0) {
                                    break
                                }
                                if (endKind == 1 || endKind == 2 || endKind == 3) {
                                    constraintSet.constraints.put(constraint!!.viewId, constraint)
                                    constraint = null
                                }
                            }
                        } else {
                            // Start tags are matched case-sensitively, unlike end tags.
                            tagKind = when (parser.name) {
                                "Layout" -> 6
                                "Motion" -> 7
                                "ConstraintOverride" -> 1
                                "PropertySet" -> 4
                                "Transform" -> 5
                                "Guideline" -> 2
                                "CustomMethod" -> 9
                                "Barrier" -> tagKind
                                "CustomAttribute" -> 8
                                "Constraint" -> 0
                                else -> -1
                            }
                            when (tagKind) {
                                0 -> constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false)
                                // ConstraintOverride passes true to createConstraint; plain
                                // Constraint passes false.
                                1 -> constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), true)
                                2 -> {
                                    constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false)
                                    constraint.layout.isGuideline = true
                                }
                                3 -> {
                                    constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false)
                                    constraint.layout.helperType = 1
                                }
                                4 -> {
                                    // Child tags outside an open entry throw a RuntimeException
                                    // with the line number; the handlers below catch only
                                    // XmlPullParserException and IOException, so it propagates.
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                5 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                6 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                7 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                }
                                8, 9 -> {
                                    if (constraint == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    // Custom attributes and methods are read into the open entry's
                                    // attribute map.
                                    ConstraintAttributes.parseInto(context, parser, constraint.customAttributes)
                                }
                                else -> {}
                            }
                        }
                    } else {
                        parser.name
                    }
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                // XML and read errors are logged, and the partly filled set is still stored below.
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            } catch (e: IOException) {
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            }
            (holder as SparseArray<Any?>).put(identifier, constraintSet)
            // Only the first id attribute is processed.
            break
        }
    }

    companion object {
        /** Runs [action] on [node] and then on all of its descendants. */
        @JvmStatic
        fun visit(node: RuntimeNode, action: (RuntimeNode) -> Unit) {
            // Pre-order: the node runs before its children, and each level of depth adds one
            // recursive call.
            action.invoke(node)
            for (child in node.children as List<RuntimeNode>) {
                visit(child, action)
            }
        }
    }

}
