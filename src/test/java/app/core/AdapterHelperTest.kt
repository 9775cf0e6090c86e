/*
 * Robolectric tests that build AdapterHelper through many constructor forms, each around one
 * collaborator. Each test checks an observable outcome: lock files, lazy values, parsed templates,
 * model downloads, saved languages, view sizes, insets, ad callbacks and XML constraint sets.
 * Model tests share one cache directory and the translate_models preferences.
 */
package app.core

import activity.ActivityHost
import adevents.AdEventListener
import adnet.UrlResultFuture
import adsupport.HandleResult
import app.support.DownloadErrorCode
import ads.YandexAdManager
import android.content.res.XmlResourceParser
import android.graphics.*
import android.net.Uri
import android.os.*
import android.util.*
import android.view.*
import android.view.View.MeasureSpec.EXACTLY
import collect.Absent
import com.google.android.gms.internal.ads.Z3_2
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.*
import common.SharedCallback
import compatview.InsetsSnapshot
import constraints.ConstraintSetData
import divjson.*
import download.ModelFile
import downloads.DownloadRequirements
import expressions.ExpressionsRuntime
import fonts.*
import java.io.*
import java.lang.reflect.Proxy
import java.net.ServerSocket
import languages.Language
import lookup.*
import mlerrors.ModelException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import padding.PaddingValues
import paddinginsets.InsetsPaddingCallback
import pager.PagerLayout
import prefs.LanguagePreferences
import telemetry.TranslateLogger
import tasks.SharedHandler
import taskutil.TaskResults
import templateenv.CachingTemplateProvider
import templatestore.TemplateStore
import translation.*
import translatemodel.LanguageModel

@RunWith(RobolectricTestRunner::class)
class AdapterHelperTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val dir = ctx.cacheDir

    @Test fun blockCounter() {
        val h = AdapterHelper(object : ActivityHost {})
        assertTrue(h.tryBlock())
        h.unblock()
        // Each unblock must pair with an earlier successful tryBlock, so a second unblock after
        // one block throws.
        assertEquals("Unbalanced call to unblock() detected.", assertThrows(Exception::class.java) { h.unblock() }.message)
    }

    @Test fun lockFile() {
        val h = AdapterHelper("$dir/a/db")
        h.lock()
        val channel = h.holder
        h.lock()
        // Locking dir/a/db creates dir/a/db.lck beside it, and a second lock keeps the same holder
        // object.
        assertEquals(listOf(channel, true), listOf(h.holder, File("$dir/a/db.lck").exists()))
        // This path puts x under a regular file, so the lock file cannot be created.
        assertTrue(assertThrows(Exception::class.java) { AdapterHelper("$dir/a/db.lck/x").lock() }.message!!.startsWith("Unable to lock file"))
    }

    @Test fun listenerSlot() {
        val h = AdapterHelper(3)
        h.setListener(object : AdEventListener {})
        assertTrue(h.holder is AdEventListener)
    }

    @Test fun lazyValue() {
        var runs = 0
        val h = AdapterHelper({ ++runs })
        // The factory runs on the first call only: both calls give 1 and runs stays 1.
        assertEquals(listOf(1, 1, 1), listOf(h.getOrCreate(), h.getOrCreate(), runs))
    }

    @Test fun drawableTables() {
        val tables = listOf(AdapterHelper(arrayListOf(4, 5), arrayListOf(0.2f, 0.4f)), AdapterHelper(4, 5), AdapterHelper(4, 5, 6))
        // Given only ints, the float table is spread evenly from 0 to 1, so two entries give 0.0
        // and 1.0 and three give 0.0, 0.5 and 1.0. The first form keeps both lists as passed.
        assertEquals("[4, 5][0.2, 0.4][4, 5][0.0, 1.0][4, 5, 6][0.0, 0.5, 1.0]",
            tables.joinToString("") { (it.target as IntArray).contentToString() + (it.holder as FloatArray).contentToString() })
    }

    @Test fun parseTemplates() {
        val store = TemplateStore()
        val old = JsonTemplate("text", JSONObject(), null).also { store.templates["old"] = it }
        val provider = CachingTemplateProvider(store)
        val h = AdapterHelper(provider)
        // card comes before base in the JSON yet gets base as its parent. base gets the stored old
        // template. bad has no type and is left out of the store.
        h.parseTemplates(JSONObject("""{"card":{"type":"base"},"base":{"type":"old"},"bad":{}}"""))
        val t = store.templates
        assertEquals(listOf(setOf("old", "card", "base"), old, t["base"], ErrorLogger.DEFAULT, provider),
            listOf(t.keys, t["base"]!!.parent, t["card"]!!.parent, h.logger(), h.templates()))
    }

    private fun manager(m: String) = ModelDownloadManager(LanguageModel(m), { _, _ ->
        if (m == "es") throw ModelException("offline", 13)
        arrayListOf(ModelFile(Uri.fromFile(File(dir, "m").apply { writeText("model") }), "m", "h"))
    }, ModelPrefs(ctx), File(dir, "d"))

    @Test fun modelDownload() {
        val registry = ModelLoaderRegistry({ manager(it.language) }, LoadPolicy(1.0))
        fun load(from: String, to: String) =
            AdapterHelper(ModelTranslator(TranslatorOptions(from, to)) { registry }, 10, DownloadRequirements()).then(TaskResults.success(null)) as Task<*>
        val (fr, es) = listOf(load("fr", "en"), load("en", "es"))
        // The load policy delays the update check by 1 second, so delayed main-thread tasks must
        // run before the results are read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        // fr is downloaded and its file holds the copied text, while es fails with a
        // ModelException.
        assertEquals(listOf(true, true, "model"), listOf(fr.isSuccessful, es.exception is ModelException, File(dir, "d/translate_fr").readText()))
        // A same-language pair is expected to succeed at once, with no looper run.
        assertTrue(load("de", "de").isSuccessful)
    }

    @Test fun updateCheckReadsMetadata() {
        val codes = ArrayList<DownloadErrorCode>()
        val source = MetadataInfoSource(ctx, object : TranslateLogger() {
            override fun logFailure(code: DownloadErrorCode, event: app.support.TranslatorEvent) { codes += code }
        })
        fun check(m: String) = AdapterHelper(ModelLoader(ModelDownloadManager(LanguageModel(m), source, ModelPrefs(ctx), File(dir, "t")), LoadPolicy()),
            11, DownloadRequirements()).then(TaskResults.success(null)) as Task<*>
        // An unknown language fails with code 13, and the metadata lookup logs
        // METADATA_ENTRY_NOT_FOUND exactly once.
        assertEquals(listOf(13, listOf(DownloadErrorCode.METADATA_ENTRY_NOT_FOUND)), listOf((check("xx").exception as ModelException).code, codes))
        File(dir, "t/translate_de").apply { parentFile!!.mkdirs(); writeText("model") }
        ModelPrefs(ctx).preferences().edit().putString("current_model_hash_translate_de", "").commit()
        // With the model file and a stored hash in place, the check completes with Absent.INSTANCE
        // and leaves the file content as written.
        assertEquals(listOf(Absent.INSTANCE, "model"), listOf(check("de").result, File(dir, "t/translate_de").readText()))
    }

    @Test fun languages() {
        val h = AdapterHelper(ctx)
        LanguagePreferences.getInstance(ctx).run { putString("source_language", "de"); putString("target_language", "fr") }
        h.saveDownloadedLanguages(arrayListOf(Language("de", ""), Language("it", "")))
        h.saveRecentLanguages(listOf(Language("es", "")))
        // Downloaded languages come back in saved order, and recent languages are stored as a JSON
        // array of codes.
        assertEquals(listOf(true, "fr", listOf("de", "it"), "[\"es\"]"), listOf(h.hasLanguagePair(), h.targetLanguage().code,
            h.downloadedLanguages().filter { it.downloaded }.map { it.code }, ctx.getSharedPreferences("languages", 0).getString("recent_languages", "")))
    }

    @Test fun fabSize() {
        val fab = ExtendedFloatingActionButton(ctx).apply { extendedPaddingStart = 12; extendedPaddingEnd = 20 }
        val parent = PagerLayout(ctx).apply { setPadding(8, 0, 8, 0); addView(fab, ViewGroup.MarginLayoutParams(-2, -1).apply { leftMargin = 16; rightMargin = 16 }) }
        parent.layout(0, 0, 400, 300)
        val h = AdapterHelper(SharedCallback(0, fab), 0, fab)
        // Width 352 is 400 minus the parent's padding of 8 + 8 and the fab's margins of 16 + 16.
        // Height 300 fills the parent, as the match-parent (-1) height asks.
        assertEquals(listOf(12, 20, 352, 300, -1), listOf(h.getPaddingStart(), h.getPaddingEnd(), h.getWidth(), h.getHeight(), h.getLayoutParams().height))
        fab.measure(EXACTLY or 50, EXACTLY or 40)
        parent.layoutParams = ViewGroup.LayoutParams(-2, -2)
        fab.originalHeight = 0
        // Once the parent wraps its content and the original height is cleared, the sizes come
        // from the measured 50 by 40 and the height param reads wrap-content (-2).
        assertEquals(listOf(50, 40, -2), listOf(h.getWidth(), h.getHeight(), h.getLayoutParams().height))
    }

    @Test fun boundsText() {
        val (a, b) = List(2) { graphics.InsetValues(it, 2, 3, 4) }
        assertEquals("Bounds{lower=$a upper=$b}", AdapterHelper(a, 16, b).toString())
    }

    @Test fun insets() {
        val pager = PagerLayout(ctx)
        val child = View(ctx)
        child.setOnApplyWindowInsetsListener { _, i -> i.replaceSystemWindowInsets(0, 5, 30, 0) }
        pager.addView(child)
        val insets = InsetsSnapshot(WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build())
        val out = AdapterHelper(pager).onApplyInsets(pager, insets)
        // The child's listener replaces 10, 20, 30, 40 with 0, 5, 30, 0, and the pager call
        // returns that child result.
        assertEquals(listOf(0, 5, 30, 0), listOf(out.left(), out.top(), out.right(), out.bottom()))
        val padding = PaddingValues()
        assertSame(insets, AdapterHelper(InsetsPaddingCallback { _, i, p -> i.also { p.start++ } }, 0, padding).onApplyInsets(child, insets))
        // The callback increments start, but the PaddingValues passed in must stay at 0, and the
        // insets come back as the same object.
        assertEquals(0, padding.start)
    }

    @Test fun expressionTree() {
        val h = AdapterHelper(29)
        val (root, child, leaf) = List(3) { ExpressionsRuntime() }
        h.addExpression(root, null, "a")
        h.addExpression(child, root, "a/b")
        h.addExpression(leaf, child, "a/b/c")
        val seen = ArrayList<String>()
        h.traverse(root, "a") { seen += it.path }
        h.traverse(root, "a/b") { seen += it.path }
        // Traversal starts at the node of the given path and visits it before its descendants:
        // from a it gives a, a/b, a/b/c, and from a/b only a/b, a/b/c.
        assertEquals(listOf("a", "a/b", "a/b/c", "a/b", "a/b/c"), seen)
    }

    @Test fun validator() {
        val v = AdapterHelper("d", 0, { x: Any -> x is String })
        assertEquals(listOf(true, false, "d"), listOf(v.isValid("s"), v.isValid(1), v.value()))
    }

    @Test fun adUrls() {
        // Port 0 takes a free port, and the 5-second timeout keeps accept from hanging if no
        // request arrives.
        ServerSocket(0).apply { soTimeout = 5000 }.use {
            assertEquals(HandleResult.SUCCESS, AdapterHelper(ctx, 0, "UA/1").handleUrl("http://127.0.0.1:${it.localPort}/p"))
            // takeWhile stops at the blank line that ends the HTTP headers, so only header lines
            // are searched.
            assertTrue("User-Agent: UA/1" in it.accept().getInputStream().bufferedReader().lineSequence().takeWhile(String::isNotEmpty))
        }
        val future = UrlResultFuture()
        AdapterHelper("http://x", 0, future).a(Z3_2("boom"))
        assertNull(future.getNow(1))
    }

    @Test fun typefaceDelivery() {
        val got = ArrayList<Any?>()
        val h = AdapterHelper(SharedHandler(0, { v: Any? -> got += v }), 0, CallbackExecutor(Handler(Looper.myLooper()!!)))
        h.deliver(TypefaceOutcome(0, Typeface.DEFAULT))
        h.deliver(TypefaceOutcome(3, null))
        // Delivery is posted to a main-looper handler, so the looper must idle before the check. A
        // success passes the typeface, and a failure passes its code 3.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Typeface.DEFAULT, 3), got)
    }

    @Test fun fallbackResolver() {
        val (one, two) = List(2) { Resolution("$it") }
        val h = AdapterHelper(PrimaryResolver(mapOf("a" to one)), 0, SharedHandler(0, PrimaryResolver(mapOf("b" to two))))
        val d = arrayListOf<Any>()
        // a and b come from the primary and the fallback resolver in turn, and querying ax and bx
        // is expected to reach the same two entries.
        assertEquals(listOf(one, two, one, two), listOf(h.match("a", d), h.match("b", d), h.query("ax", d), h.query("bx", d)))
    }

    @Test fun viewProperty() {
        val view = View(ctx)
        // Laying out the view clears its pending layout request, so the later check sees only
        // requests made by setValue.
        view.layout(0, 0, 1, 1)
        val h = AdapterHelper(2, 0, { x: Any? -> (x as Int) * 2 })
        val p = AdapterHelper::kind
        h.setValue(view, p, 1)
        // Storing 1 reads back as 2 through the doubling function and requests no layout, while
        // storing 2 afterwards does request one.
        assertEquals(listOf(2, false), listOf(h.getValue(view, p), view.isLayoutRequested))
        h.setValue(view, p, 2)
        assertTrue(view.isLayoutRequested)
    }

    @Test fun adListeners() {
        var calls = ""
        val manager = YandexAdManager({ calls += "L" }, { calls += "F" })
        val banner = BannerAdView(ctx)
        AdapterHelper(banner, 25, manager).onAdFailedToLoad(AdRequestError(""))
        calls += banner.visibility
        AdapterHelper(banner, 25, manager).onAdLoaded()
        calls += banner.visibility
        manager.interstitialShowing = true
        AdapterHelper(manager, 0, { calls += manager.interstitialShowing }).onAdFailedToShow(AdError(""))
        // A load failure hides the banner (GONE, 8), a load shows it (VISIBLE, 0), and a show
        // failure clears the showing flag before its callback reads it.
        assertEquals("F8L0false", calls)
    }

    // A string parser as a resource parser.
    private fun parse(xml: String, id: Int): ConstraintSetData {
        // nextTag moves the parser onto the root element, where constraint-set parsing starts.
        val p = Xml.newPullParser().apply { setInput(StringReader(xml)); nextTag() }
        // AttributeSet methods go to an attribute view of the same parser and all others to the
        // parser itself. orEmpty covers no-argument methods, for which Proxy passes null
        // arguments.
        val parser = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, m, a ->
            m.invoke(if (m.declaringClass == AttributeSet::class.java) Xml.asAttributeSet(p) else p, *a.orEmpty())
        } as XmlResourceParser
        return SparseArray<Any?>().also { AdapterHelper(null, 0, it).parseConstraintSet(ctx, parser) }.get(id) as ConstraintSetData
    }

    @Test fun constraintSet() {
        val set = parse("""<ConstraintSet id="@+id/has_focus_candidate"><Constraint id="7"><PropertySet alpha="0.5"/></Constraint>
            <Guideline id="8"/></ConstraintSet>""", app.support.R.id.has_focus_candidate).constraints
        // The @+id name resolves through R.id, the alpha attribute is kept as the text 0.5, and
        // the Guideline element yields a guideline layout.
        assertEquals(listOf(setOf(7, 8), "0.5", true), listOf(set.keys, set[7]!!.propertySet.values["alpha"], set[8]!!.layout.isGuideline))
        // A Layout outside any Constraint fails. The trailing 2 is where the parser stands, since
        // the newline puts <Layout/> on the second line.
        assertEquals("XML parser error must be within a Constraint 2", assertThrows(Exception::class.java) { parse("<ConstraintSet id='@5'>\n<Layout/>", 5) }.message)
    }
}
