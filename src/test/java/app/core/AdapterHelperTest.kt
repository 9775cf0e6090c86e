package app.core

import activity.ActivityHost
import adevents.AdEventListener
import adnet.UrlResultFuture
import adsupport.HandleResult
import ads.YandexAdManager
import android.content.res.XmlResourceParser
import android.graphics.*
import android.os.*
import android.util.*
import android.view.*
import android.view.View.MeasureSpec.*
import android.widget.FrameLayout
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
import downloads.DownloadRequirements
import expressions.ExpressionsRuntime
import fonts.*
import java.io.*
import java.lang.reflect.*
import java.net.ServerSocket
import java.util.concurrent.TimeUnit.SECONDS
import java.util.function.Supplier
import languages.Language
import lookup.*
import mlcommon.ModelInfo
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
import tasks.SharedHandler
import taskutil.TaskResults
import templateenv.CachingTemplateProvider
import templates.InMemoryTemplateProvider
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
        h.unblock2()
        assertEquals("Unbalanced call to unblock() detected.", assertThrows(IllegalStateException::class.java) { h.unblock2() }.message)
    }

    @Test fun lockFile() {
        val h = AdapterHelper("$dir/a/db")
        h.lock()
        val channel = h.holder
        h.lock()
        assertSame(channel, h.holder)
        assertTrue(File("$dir/a/db.lck").exists())
        assertTrue(assertThrows(IllegalStateException::class.java) { AdapterHelper("$dir/a/db.lck/x").lock() }.message!!.startsWith("Unable to lock"))
    }

    @Test fun listenerSlot() {
        val h = AdapterHelper(3)
        h.setListener(object : AdEventListener {})
        assertTrue(h.holder is AdEventListener)
    }

    @Test fun lazyValue() {
        var runs = 0
        val h = AdapterHelper({ ++runs })
        assertEquals(listOf(1, 1, 1), listOf(h.getOrCreate(), h.getOrCreate(), runs))
    }

    @Test fun drawableTables() {
        val l = AdapterHelper(arrayListOf(4, 5), arrayListOf(0.2f, 0.4f))
        val three = AdapterHelper(4, 5, 6)
        assertEquals(listOf(4, 5, 0.2f, 0.4f, 0f, 1f, 4, 5, 6, 0f, 0.5f, 1f),
            listOf(l.target, l.holder, AdapterHelper(4, 5).holder, three.target, three.holder).flatMap { (it as? IntArray)?.toList() ?: (it as FloatArray).toList() })
    }

    @Test fun parseTemplates() {
        val store = TemplateStore()
        val old = JsonTemplate("text", JSONObject(), null).also { store.templates["old"] = it }
        val provider = CachingTemplateProvider(store)
        val h = AdapterHelper(provider)
        h.parseTemplates(JSONObject("""{"card":{"type":"base"},"base":{"type":"old"},"bad":{}}"""))
        val t = store.templates
        assertEquals(listOf(setOf("old", "card", "base"), old, t["base"]), listOf(t.keys, t["base"]!!.parent, t["card"]!!.parent))
        val env = AdapterHelper(InMemoryTemplateProvider(t), 22, SharedHandler(ErrorLogger.DEFAULT, "card"))
        assertEquals(listOf(ErrorLogger.DEFAULT, provider, env.holder, env.target), listOf(h.logger(), h.templates(), env.logger(), env.templates()))
    }

    private fun manager(m: String) = ModelDownloadManager(LanguageModel(m), { _, _ ->
        if (m == "es") throw ModelException("offline", 13)
        arrayListOf(ModelInfo("h", File(dir, "m").apply { writeText("model") }.toURI().toString()))
    }, ModelPrefs(ctx), File(dir, "d"))

    @Test fun modelDownload() {
        val registry = ModelLoaderRegistry({ manager(it.language) }, LoadPolicy(1.0))
        fun load(from: String, to: String) = AdapterHelper(ModelTranslator(TranslatorOptions(from, to), Supplier { registry }), 10, DownloadRequirements())
            .then(TaskResults.success(null)) as Task<*>
        val (fr, es) = listOf(load("fr", "en"), load("en", "es"))
        assertFalse(fr.isComplete)
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertEquals(listOf(true, true, "model"), listOf(fr.isSuccessful, es.exception is ModelException, File(dir, "d/translate_fr").readText()))
        val check = AdapterHelper(ModelLoader(manager("fr"), LoadPolicy()), 11, DownloadRequirements()).then(TaskResults.success(null))
        assertSame(Absent.INSTANCE, (check as Task<*>).result)
        assertTrue(load("de", "de").isSuccessful)
    }

    @Test fun languages() {
        val h = AdapterHelper(ctx)
        assertFalse(h.hasLanguagePair())
        LanguagePreferences.getInstance(ctx).run { putString("source_language", "de"); putString("target_language", "fr") }
        assertTrue(h.hasLanguagePair())
        h.saveDownloadedLanguages(arrayListOf(Language("de", ""), Language("it", "")))
        h.saveRecentLanguages(listOf(Language("es", "")))
        assertEquals(listOf("fr", listOf("de", "it"), "[\"es\"]"), listOf(h.targetLanguage().code,
            h.downloadedLanguages().filter { it.downloaded }.map { it.code }, ctx.getSharedPreferences("languages", 0).getString("recent_languages", "")))
    }

    @Test fun fabSize() {
        val parent = FrameLayout(ctx)
        parent.setPadding(8, 0, 8, 0)
        val fab = ExtendedFloatingActionButton(ctx).apply { A = 12; B = 20 }
        parent.addView(fab, ViewGroup.MarginLayoutParams(-2, -1).apply { leftMargin = 16; rightMargin = 16 })
        parent.layout(0, 0, 400, 300)
        parent.layoutParams = ViewGroup.LayoutParams(400, 300)
        val h = AdapterHelper(SharedCallback(0, fab), 0, fab)
        assertEquals(listOf(12, 20, 352, 300, -1), listOf(h.getPaddingStart(), h.getPaddingEnd(), h.getWidth(), h.getHeight(), h.getLayoutParams().height))
        fab.measure(makeMeasureSpec(50, EXACTLY), makeMeasureSpec(40, EXACTLY))
        parent.layoutParams = ViewGroup.LayoutParams(-2, -2)
        fab.I = 0
        assertEquals(listOf(50, 40, -2), listOf(h.getWidth(), h.getHeight(), h.getLayoutParams().height))
    }

    @Test fun boundsText() {
        assertEquals("Bounds{lower=Insets{left=1, top=2, right=3, bottom=4} upper=Insets{left=5, top=6, right=7, bottom=8}}",
            AdapterHelper(graphics.InsetValues(1, 2, 3, 4), 16, graphics.InsetValues(5, 6, 7, 8)).toString())
    }

    @Test fun insets() {
        val pager = PagerLayout(ctx)
        val child = View(ctx)
        child.setOnApplyWindowInsetsListener { _, i -> i.replaceSystemWindowInsets(0, 5, 30, 0) }
        pager.addView(View(ctx))
        pager.addView(child)
        val insets = InsetsSnapshot(WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build())
        val out = AdapterHelper(pager).onApplyInsets(pager, insets)
        assertEquals(listOf(0, 5, 30, 0), listOf(out.left(), out.top(), out.right(), out.bottom()))
        assertSame(WindowInsets.CONSUMED, AdapterHelper(pager).onApplyInsets(pager, InsetsSnapshot(WindowInsets.CONSUMED)).impl)
        val padded = AdapterHelper(object : InsetsPaddingCallback {
            override fun onApplyInsets(view: View, insets: InsetsSnapshot, initialPadding: PaddingValues) = insets.also { initialPadding.start++ }
        }, 0, PaddingValues())
        assertSame(insets, padded.onApplyInsets(child, insets))
        assertEquals(0, (padded.holder as PaddingValues).start)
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
        assertEquals(listOf("a", "a/b", "a/b/c", "a/b", "a/b/c"), seen)
    }

    @Test fun validator() {
        val v = AdapterHelper("d", 0, { x: Any -> x is String })
        assertEquals(listOf(true, false, "d"), listOf(v.isValid("s"), v.isValid(1), v.value()))
    }

    @Test fun adUrls() {
        ServerSocket(0).apply { soTimeout = 5000 }.use {
            assertEquals(HandleResult.SUCCESS, AdapterHelper(ctx, 0, "UA/1").handleUrl("http://127.0.0.1:${it.localPort}/p"))
            assertTrue("User-Agent: UA/1" in it.accept().getInputStream().bufferedReader().lineSequence().takeWhile(String::isNotEmpty))
        }
        val future = UrlResultFuture()
        AdapterHelper("http://x", 0, future).a(Z3_2("boom"))
        assertNull(future.getNow(1))
    }

    @Test fun typefaceDelivery() {
        val got = ArrayList<Any?>()
        val h = AdapterHelper(SharedHandler(0, { v: Any? -> got += v }), 0, CallbackExecutor(Handler(Looper.getMainLooper())))
        h.deliver(TypefaceOutcome(0, Typeface.DEFAULT))
        h.deliver(TypefaceOutcome(3, null))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Typeface.DEFAULT, 3), got)
    }

    @Test fun fallbackResolver() {
        val (one, two) = List(2) { Resolution("$it") }
        val h = AdapterHelper(PrimaryResolver(mapOf("a" to one)), 0, SharedHandler(0, PrimaryResolver(mapOf("b" to two))))
        val d = arrayListOf<Any>()
        assertEquals(listOf(one, two, one, two), listOf(h.match("a", d), h.match("b", d), h.query("ax", d), h.query("bx", d)))
    }

    @Test fun viewProperty() {
        var layouts = 0
        val view = object : View(ctx) {
            override fun requestLayout() = run { layouts++ }
        }
        val h = AdapterHelper(1, 0, { x: Any? -> (x as Int) * 2 })
        h.setValue(view, AdapterHelper::kind, 2)
        h.setValue(view, AdapterHelper::kind, 2)
        assertEquals(listOf(4, 1), listOf(h.getValue(view, AdapterHelper::kind), layouts))
    }

    @Test fun adListeners() {
        var calls = ""
        val manager = YandexAdManager({ calls += "loaded" }, { calls += "failed" })
        val banner = BannerAdView(ctx)
        val b = AdapterHelper(banner, 25, manager)
        b.onAdLoaded()
        calls += banner.visibility
        b.onAdFailedToLoad(AdRequestError(1, ""))
        calls += banner.visibility
        // The interstitial is over before the callback runs.
        val exit = AdapterHelper(manager, 0, { calls += manager.interstitialShowing })
        for (show in listOf(exit::onAdDismissed, { exit.onAdFailedToShow(AdError("")) })) {
            manager.interstitialShowing = true
            show()
        }
        assertEquals("loaded0failed8falsefalse", calls)
    }

    // A string parser seen as a resource parser; its ids are plain numbers.
    private fun parse(xml: String, id: Int): ConstraintSetData {
        val p = Xml.newPullParser().apply { setInput(StringReader(xml)); nextTag() }
        val parser = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, m, a ->
            try { m.invoke(if (m.declaringClass == AttributeSet::class.java) Xml.asAttributeSet(p) else p, *a.orEmpty()) } catch (e: InvocationTargetException) { throw e.cause!! }
        } as XmlResourceParser
        return SparseArray<Any?>().also { AdapterHelper(null, 0, it).parseConstraintSet(ctx, parser) }.get(id) as ConstraintSetData
    }

    @Test fun constraintSet() {
        val set = parse("""<ConstraintSet id="@+id/has_focus_candidate"><Constraint id="7"><PropertySet alpha="0.5"/><CustomAttribute attributeName="c"
            customColorValue="#f00"/></Constraint><Guideline id="8"/></ConstraintSet>""", app.support.R.id.has_focus_candidate).constraints
        assertEquals(listOf(setOf(7, 8), "0.5", "#f00", true),
            listOf(set.keys, set[7]!!.propertySet.values["alpha"], set[7]!!.customAttributes["c"], set[8]!!.layout.isGuideline))
        assertEquals("XML parser error must be within a Constraint 2", assertThrows(RuntimeException::class.java) { parse("<ConstraintSet id='@5'>\n<Layout/>", 5) }.message)
        assertEquals(setOf(7), parse("<ConstraintSet id='@5'><Constraint id='7'></Constraint><oops></ConstraintSet>", 5).constraints.keys)
    }
}
