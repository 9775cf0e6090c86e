/*
 * Holds one untyped object in `wrapped` and exposes it through many unrelated interfaces, with
 * each method casting `wrapped` to the single type it needs. The constructor used decides which
 * methods can work: an int kind code builds a JSON array, a small map, a main-looper handler or a
 * default payload; the object constructor stores whatever it is given; the ClipData constructor
 * builds a content info builder. A method called on a holder whose object has a different type
 * fails with a cast exception. The companion object adds static helpers that coerce evaluable
 * arguments and apply ordering comparisons.
 */
package app.holder

import app.adapter.ContentInfoWrapper
import app.adapter.DefaultPayload

import evaluable.Evaluable
import evaluable.EvaluableException
import evaluable.EvaluableFunction
import evaluable.EvaluableType

import token.ComparisonOperator
import token.Greater
import token.GreaterOrEqual
import token.Less
import token.LessOrEqual

import viewcompat.ContentBuilder
import viewcompat.ContentPayload
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper

import app.adapter.TaggedHolder

import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.View

import androidx.work.impl.WorkDatabase

import com.google.android.gms.internal.ads.SC
import com.google.android.gms.internal.ads.Vw
import com.google.android.gms.internal.ads.c8
import com.google.android.gms.internal.ads.gj
import com.google.android.gms.internal.ads.hu
import com.google.android.gms.internal.ads.rx
import com.google.android.gms.internal.ads.t5_2
import com.google.android.gms.internal.ads.xt
import com.google.android.material.appbar.AppBarLayout
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

import flow.CollectableFlow
import flow.MutableValueFlow
import flow.ValueCollector
import flow.ValueFlow

import fragment.FragmentHost
import fragment.FragmentManager
import fragment.FragmentTarget
import fragment.PermissionRequest

import activity.ResultCallback
import activity.ResultData

import sqlite.SqlProgram
import sqlite.SqlQuery
import room.BoundQuery
import latency.LatencyListener
import reporting.ReportingClient
import validation.ValueTypeHelper
import command.ViewCommand
import pager.PagerView
import accessibility.PageAccessibilityProvider
import collection.SmallArrayMap
import os.AsyncHandlers
import contentinfo.BuilderCalls
import loading.LoadResult
import interstitial.InterstitialController
import telemetry.TranslateLogger
import mlerrors.ModelException as TranslateException
import languages.LanguageCodes
import translatemodel.LanguageModel as TranslateModel
import download.ModelFile
import prefs.Preference
import clientconfig.ClientConfig
import overlay.OverlayEventBridge
import types.Color
import types.DateTime
import types.Url

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.Scanner

import org.json.JSONArray
import org.json.JSONObject

import app.support.DownloadErrorCode
import app.support.JsonElement
import app.support.JsonObject
import app.support.JsonParseException
import app.support.JsonParser
import app.support.TranslatorEvent

class SwitchableHolder : SqlQuery, InsetsListener, xt, LatencyListener, ContentBuilder, Vw, ValueTypeHelper, ViewCommand,
    InterstitialAdEventListener, ValueFlow, CollectableFlow, ResultCallback {
    /**
     * The single state shared by every instance method; it is set once by a constructor, and no
     * method reassigns it.
     */
    var wrapped: Any? = null

    /**
     * Kind 17 gives an empty JSONArray, 19 a SmallArrayMap created with 0, 24 a Handler on the
     * main looper, and any other value a DefaultPayload.
     */
    constructor(kind: Int) {
        when (kind) {
            17 -> {
                wrapped = JSONArray()
            }
            19 -> {
                wrapped = SmallArrayMap(0)
            }
            24 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 the helper creates an asynchronous handler; on older releases the
                // three-argument Handler constructor is reached by reflection with async set to
                // true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = AsyncHandlers.create(mainLooper)
                } else {
                    // Async handler through the hidden constructor on older platforms
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            java.lang.Boolean.TYPE
                        ).newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // When the hidden constructor cannot be found or called, the fallback is a
                        // plain synchronous handler on the same main looper, so posted work still
                        // runs there but is not marked asynchronous.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // An InvocationTargetException means the constructor itself threw;
                        // unchecked exceptions and errors are rethrown as they are, and only a
                        // checked cause is wrapped in a RuntimeException.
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
                wrapped = handler
            }
            else -> {
                wrapped = DefaultPayload()
            }
        }
    }

    constructor(o: Any?) {
        this.wrapped = o
    }

    constructor(data: ClipData?, flags: Int) {
        wrapped = BuilderCalls.newBuilder(data, flags)
    }

    /**
     * Leaves `wrapped` null, so every method that casts it fails; only `evaluate`, `isJsonArray`
     * and the companion helpers work on such an instance.
     */
    constructor()

    /**
     * Locks on the wrapped listener before handing it a new wrapper around the LoadResult, so this
     * delivery cannot interleave with the one in `u`, which locks the same object.
     */
    override fun b(result: Any?) {
        val listener: SC = wrapped as gj
        val loadResult = result as LoadResult
        synchronized(listener) {
            listener.n1(t5_2(15, loadResult))
        }
    }

    /**
     * The target page comes from the view passed in, not from the wrapped pager: if that view
     * shows item 2, the pager moves to item 3 with smooth scrolling. When user input is disabled
     * nothing moves, but true is still returned, so the action counts as handled.
     */
    override fun advanceTab(view: View?): Boolean {
        val nextItem = (view as PagerView).currentItem + 1
        val pager = (wrapped as PageAccessibilityProvider).pager as PagerView
        if (pager.userInputEnabled) {
            pager.setCurrentItemInternal(nextItem, true)
        }
        return true
    }

    /**
     * Reports elapsed wall-clock milliseconds; a start of 1000 read at 1250 reports 250.
     */
    override fun recordTiming(index: Int, startTime: Long) {
        (wrapped as ReportingClient).reporter.reportLatency(index, System.currentTimeMillis() - startTime)
    }

    /**
     * `pollFirst` removes the oldest pending launch, so results are paired with requests in
     * first-in, first-out order. A result that arrives with no pending request is only logged and
     * dropped.
     */
    override fun onActivityResult(result: Any?) {
        result as ResultData;
        val fragmentManager = wrapped as FragmentManager
        val requestIntent =
            fragmentManager.launchedFragments.pollFirst() as PermissionRequest?
        if (requestIntent == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = requestIntent.who
        val fragment: FragmentTarget? = fragmentManager.fragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
        } else {
            // The request code comes from the stored launch record, while the result code and data
            // come from the delivered result.
            fragment.dispatchActivityResult(requestIntent.requestCode, result.resultCode, result.data)
        }
    }

    override fun setExtras(extras: Bundle?) {
        BuilderCalls.setExtras(wrapped as ContentInfo.Builder, extras)
    }

    /**
     * SQLite parameter slots start at 1, so index 0 of the binding arrays is never read. For a
     * types array of size 4, slots 1, 2 and 3 are bound. Codes 1 to 5 select long, double, string,
     * blob and explicit null, and any other code leaves that slot unbound. Codes 3 and 4 need a
     * non-null value in their array, or `!!` throws.
     */
    override fun bindTo(program: SqlProgram) {
        val query = wrapped as BoundQuery
        val len = query.bindingTypes.size
        for (i in 1 until len) {
            val bindingType = query.bindingTypes[i]
            when (bindingType) {
                1 -> {
                    program.bindLong(i, query.longBindings[i])
                }
                2 -> {
                    program.bindDouble(i, query.doubleBindings[i])
                }
                3 -> {
                    program.bindString(i, query.stringBindings[i]!!)
                }
                4 -> {
                    program.bindBlob(i, query.blobBindings[i]!!)
                }
                5 -> {
                    program.bindNull(i)
                }
            }
        }
    }

    override fun getValue(): Any? {
        return (wrapped as MutableValueFlow).getValue()
    }

    override fun getJsonArray(): Any? {
        return wrapped as JSONArray
    }

    override fun setUri(uri: Uri?) {
        BuilderCalls.setLinkUri(wrapped as ContentInfo.Builder, uri)
    }

    /**
     * The insets are stored only when the app bar fits system windows, and null is stored
     * otherwise. Drawing and layout are redone only when that stored value changes. The insets
     * passed in are always returned unconsumed, so child views still receive them.
     */
    override fun applyWindowInsets(
        v: View?,
        insets: WindowInsetsWrapper?
    ): WindowInsetsWrapper? {
        val appBar = wrapped as AppBarLayout
        val y: WindowInsetsWrapper? =
            if (appBar.fitsSystemWindows) insets else null
        if (appBar.lastInsets != y) {
            appBar.lastInsets = y
            // Drawing is skipped when there is no status bar foreground or no positive top inset,
            // because there is nothing to paint in that strip.
            appBar.setWillNotDraw(appBar.statusBarForeground == null || appBar.getTopInset() <= 0)
            appBar.requestLayout()
        }
        return insets
    }

    override fun setFlags(flags: Int) {
        BuilderCalls.setFlags(wrapped as ContentInfo.Builder, flags)
    }

    override fun getSql(): String? {
        return (wrapped as BoundQuery)?.sql
    }

    override suspend fun collect(
        collector: ValueCollector
    ) {
        return (wrapped as MutableValueFlow).collect(collector)
    }

    companion object {
        /**
         * Each value is paired with a declared argument by position, and values beyond the last
         * declared argument reuse the last one. With 2 declared arguments and 4 values, values 2
         * and 3 both use argument 1. At least one declared argument is needed, because with none
         * the last index is -1 and the lookup fails.
         */
        @JvmStatic
        fun coerceValues(
            function: EvaluableFunction,
            vals: ArrayList<Any?>
        ): ArrayList<Any?> {
            val fields = function.getDeclaredArgs()
            val coerced = ArrayList<Any?>(vals.size)
            for ((i, v) in vals.withIndex()) {
                val index: Int = fields.lastIndex
                val field = fields[if (i > index) index else i]
                when (v) {
                    is Long -> {
                        // Only a Long value changes: it becomes a Double when its argument is
                        // NUMBER and stays a Long for INTEGER or any other type. Every other
                        // supported type is added unchanged.
                        coerced.add(
                            if (field.type == EvaluableType.INTEGER) v else if (field.type == EvaluableType.NUMBER) v.toDouble() else v
                        )
                    }
                    is Double -> {
                        coerced.add(v)
                    }
                    is Boolean -> {
                        coerced.add(v)
                    }
                    is String -> {
                        coerced.add(v)
                    }
                    is DateTime -> {
                        coerced.add(v)
                    }
                    is Color -> {
                        coerced.add(v)
                    }
                    is Url -> {
                        coerced.add(v)
                    }
                    is JSONObject -> {
                        coerced.add(v)
                    }
                    is JSONArray -> {
                        coerced.add(v)
                    }
                    else -> throw EvaluableException(
                        null,
                        if (v == null) "Unable to find type for null" else "Unable to find type for " + v.javaClass.name
                    )
                }
            }
            return coerced
        }

        @JvmStatic
        fun compareByOperator(
            op: ComparisonOperator,
            x: Comparable<Any?>,
            y: Comparable<Any?>
        ): Boolean {
            // Only the four ordering operators are handled; any other ComparisonOperator throws.
            return when (op) {
                is Less -> x < y
                is LessOrEqual -> x <= y
                is GreaterOrEqual -> x >= y
                is Greater -> x > y
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * The class-level lock and the database transaction make the read and increment of the stored
     * counter atomic, and the value read before the increment is returned. The stored value wraps
     * from Int.MAX_VALUE to 0. For example, with 5 stored and a maximum of 10, it returns 5 and
     * stores 6. With 11 stored, it first stores 12 and then overwrites that with 1, returning 0.
     */
    fun nextJobSchedulerId(maxJobSchedulerId: Int): Int {
        var id = -1
        synchronized(SwitchableHolder::class.java) {
            val db = wrapped as WorkDatabase
            db.beginTransaction()
            try {
                val value: Long?
                value = db.preferenceDao().getLongValue("next_job_scheduler_id")
                // A missing preference counts as 0, so the first call returns 0 and stores 1.
                id = value?.toInt() ?: 0
                val nextId: Int
                nextId = if (id == Int.MAX_VALUE) 0 else id + 1
                db.preferenceDao().insertPreference(Preference("next_job_scheduler_id", nextId))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            id = if (id in 0..maxJobSchedulerId) {
                id
            } else {
                (wrapped as WorkDatabase).preferenceDao()
                    .insertPreference(Preference("next_job_scheduler_id", 1))
                0
            }
        }
        return id
    }

    /**
     * The holder is passed as the evaluation context. An EvaluableException passes through
     * unchanged, and any other Exception is wrapped with its message and kept as the cause, so
     * callers only need to catch one type.
     */
    fun evaluate(
        expr: Evaluable
    ): Any? {
        try {
            return expr.eval(this)
        } catch (error: EvaluableException) {
            throw error
        } catch (e: Exception) {
            throw EvaluableException(
                e.message ?: "",
                e
            )
        }
    }

    /**
     * Reads the bundled metadata resource, parses it as JSON and looks up the model's language
     * code in the PKG_HIGH and PKG_LOW tables. Each failure is logged with its own download error
     * code and then thrown as a TranslateException. A null context throws before anything is
     * logged.
     */
    fun buildModelFiles(
        context: Context?,
        model: TranslateModel
    ): ArrayList<ModelFile> {
        val logger = wrapped as TranslateLogger
        val languageCode: String = LanguageCodes.toModelName(model.language)
        val responseBody: String = try {
            context!!.resources
                .openRawResource(R.raw.translate_metadata).use { inputStream ->
                    Scanner(inputStream).useDelimiter("\\A").next()
                }
        } catch (e: Resources.NotFoundException) {
            logger.logFailure(
                DownloadErrorCode.METADATA_FILE_UNAVAILABLE,
                TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
            )
            throw TranslateException(
                13, "Translate metadata could not be located.", e
            )
        } catch (e: IOException) {
            logger.logFailure(
                DownloadErrorCode.METADATA_FILE_UNAVAILABLE,
                TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
            )
            throw TranslateException(
                13, "Translate metadata could not be located.", e
            )
        }
        val metadata: JsonObject = try {
            JsonParser.parse(responseBody).getAsJsonObject()
        } catch (e: JsonParseException) {
            logger.logFailure(
                DownloadErrorCode.METADATA_JSON_INVALID,
                TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
            )
            throw TranslateException(
                13, "Translate metadata could not be parsed.", e
            )
        }
        val builtInPackages = metadata
        val languageHigh = builtInPackages.members.get("PKG_HIGH") as JsonObject
        val languageLow = builtInPackages.members.get("PKG_LOW") as JsonObject
        val languageHighArray = languageHigh.members
        val languageLowArray = languageHigh.members
        val builtInModelsHigh = languageHighArray
        val builtInModelsLow = languageLowArray
        // The language is rejected only when it appears in neither table. It is logged as a
        // missing entry and thrown.
        if (!builtInModelsHigh.containsKey(languageCode)) {
            if (!languageLow.members.containsKey(languageCode)) {
                logger.logFailure(
                    DownloadErrorCode.METADATA_ENTRY_NOT_FOUND,
                    TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
                )
                throw TranslateException("Could not locate the model metadata.", 13)
            }
        }
        val modelHash: String
        modelHash = try {
            val metadataEntry = (if (builtInModelsLow.containsKey(languageCode)) builtInModelsLow[languageCode]
            else languageLow.members[languageCode]) as JsonElement
            metadataEntry.getAsJsonObject().get("HASH").getAsString()
        } catch (e: IllegalStateException) {
            logger.logFailure(
                DownloadErrorCode.METADATA_HASH_NOT_FOUND,
                TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
            )
            throw TranslateException(
                13, "Could not locate model's hash.", e
            )
        } catch (e: NullPointerException) {
            logger.logFailure(
                DownloadErrorCode.METADATA_HASH_NOT_FOUND,
                TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
            )
            throw TranslateException(
                13, "Could not locate model's hash.", e
            )
        } catch (e: ClassCastException) {
            logger.logFailure(
                DownloadErrorCode.METADATA_HASH_NOT_FOUND,
                TranslatorEvent.ON_DEVICE_TRANSLATOR_DOWNLOAD
            )
            throw TranslateException(
                13, "Could not locate model's hash.", e
            )
        }
        // Both URLs end in the same language-code zip name and differ only in host. They are
        // returned in this order and share one model id and hash.
        var modelUrl1 =
            Uri.parse("https://redirector.gvt1.com/edgedl/translate/offline/v5/high/r29/$languageCode.zip")
        var modelUrl2 =
            Uri.parse("https://dl.google.com/translate/offline/v5/high/r29/$languageCode.zip")
        val modelId = "COM.GOOGLE.BASE_TRANSLATE:$languageCode"
        val a = ModelFile(modelUrl1, modelId, modelHash)
        val b = ModelFile(modelUrl2, modelId, modelHash)
        return ArrayList(listOf(a, b))
    }

    /**
     * Sends the event code, elapsed milliseconds since `startTime` and the activity name, with
     * null for both middle arguments.
     */
    override fun logEvent(code: Int, startTime: Long, activity: String) {
        (wrapped as ReportingClient).reporter.reportEvent(
            code,
            System.currentTimeMillis() - startTime,
            null,
            null,
            activity
        )
    }

    /**
     * The throwable's message, which may be null, is passed on under the same listener lock used
     * by `b`.
     */
    override fun u(t: Throwable) {
        val listener: SC = wrapped as gj
        val message = t.message
        synchronized(listener) {
            listener.n1(rx(message, 6))
        }
    }

    fun checkNotRegistered(
        tag: TaggedHolder,
        value: String?
    ) {
        // Throws when the map already holds an entry for the tag; the string argument is not
        // consulted.
        if ((wrapped as SmallArrayMap).get(tag) != null) {
            throw ClassCastException()
        }
    }

    /**
     * `build` can be called only on a holder made by the ClipData constructor; the result wraps
     * the platform ContentInfo in ContentPayload.
     */
    override fun build(): ContentPayload {
        return ContentPayload(ContentInfoWrapper((wrapped as ContentInfo.Builder).build()))
    }

    override fun isJsonArray(value: Any): Boolean {
        return value is JSONArray
    }

    /**
     * Runs the wrapped host manager's pending operations now rather than waiting for them to be
     * scheduled.
     */
    fun flush() {
        (wrapped as FragmentHost).manager.flushPending()
    }


    fun onOverlayEvent(event: hu) {
        val overlay = wrapped as OverlayEventBridge
        val placementIdVal = event.b
        // The placement id is replaced only when the event's value is non-empty and the flag read
        // from client config is false. Otherwise the earlier id is kept.
        if (!placementIdVal.isNullOrEmpty() && !(ClientConfig.instance.flagReader.read(
                c8.yb
            ) as Boolean)
        ) {
            overlay.placementId = placementIdVal
        }
        // Three codes forward opened, clicked and closed events with an empty map. Code 8157
        // clears the placement, session and active state without sending an event. Codes 8160 to
        // 8162 report failure with the code as text, so 8161 sends error "8161". Other codes only
        // affect the placement id above.
        when (event.a_4) {
            8152 -> {
                overlay.sendEvent("onLMDOverlayOpened", HashMap())
            }
            8153 -> {
                overlay.sendEvent("onLMDOverlayClicked", HashMap())
            }
            8155 -> {
                overlay.sendEvent("onLMDOverlayClose", HashMap())
            }
            8157 -> {
                overlay.placementId = null
                overlay.session = null
                overlay.active = false
            }
            8160, 8161, 8162 -> {
                val data = HashMap<String, String>().apply {
                    put("error", event.a_4.toString())
                }
                overlay.sendEvent("onLMDOverlayFailedToOpen", data)
            }
        }
    }

    override fun onAdShown() {
        Log.d("YandexAds", "Interstitial ad shown")
    }

    /**
     * A failed show and a dismissal both release the wrapped controller, so a later ad starts from
     * a released controller. Shown, clicked and impression callbacks only log.
     */
    override fun onAdFailedToShow(adError: AdError) {
        Log.e("YandexAds", "Interstitial ad failed to show: ${adError.description}")
        val interstitial = wrapped as InterstitialController
        interstitial.release()
    }

    override fun onAdDismissed() {
        Log.d("YandexAds", "Interstitial ad dismissed")
        val interstitial = wrapped as InterstitialController
        interstitial.release()
    }

    override fun onAdClicked() {
        Log.d("YandexAds", "Interstitial ad clicked")
    }

    override fun onAdImpression(impressionData: ImpressionData?) {
        Log.d("YandexAds", "Interstitial ad impression recorded")
    }
}
