/*
 * Tests one holder class whose constructors take many different kinds of object, from an int that
 * picks a container to listeners, pagers, clients, fragment managers, queries, flows, app bars,
 * databases, loggers and ad callbacks, and whose methods act on whatever was wrapped. Results go
 * into the shared got list, either from callbacks the tests override or from spy proxies, and each
 * test checks the order and contents of that list. The spy helper turns an interface into a
 * dynamic proxy that records each call by name and returns null. Robolectric supplies the
 * application and the main looper.
 */
package app.holder

import accessibility.*
import activity.*
import android.content.*
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.*
import android.view.*
import androidx.work.impl.*
import app.adapter.*
import app.support.DownloadErrorCode
import app.support.DownloadErrorCode.*
import app.support.TranslatorEvent
import collection.*
import com.google.android.gms.internal.ads.*
import com.google.android.material.appbar.*
import com.yandex.mobile.ads.common.*
import mlerrors.*
import evaluable.*
import evaluable.EvaluableType.*
import flow.*
import fragment.*
import interstitial.*
import loading.*
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import overlay.*
import pager.*
import reporting.*
import room.*
import sqlite.*
import telemetry.*
import token.*
import translatemodel.*
import types.*
import viewcompat.*
import java.lang.reflect.Proxy
import app.holder.SwitchableHolder as Holder
import kotlin.coroutines.*

@RunWith(RobolectricTestRunner::class)
class SwitchableHolderTest {
    // Application context from Robolectric, used wherever a view or resource lookup needs one.
    private val app = RuntimeEnvironment.getApplication()
    // Preference key under which the job scheduler id counter is stored;
    // jobIdAdvancesWrapsAndResets reads it back through the DAO.
    private val key = "next_job_scheduler_id"
    // Shared recording list; JUnit makes a new test instance per method, so each test starts with
    // it empty.
    private val got = ArrayList<Any?>()

    // Logs calls as name[args], Longs in thousands.
    @Suppress("UNCHECKED_CAST")
    private fun <T> spy(c: Class<T>) = Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a ->
        got += m.name + a.map { if (it is Long) it / 1000 else if (it is ByteArray) it.toList() else it }; null
    } as T

    // The int argument picks the wrapped object: 17 gives a JSONArray, 19 a SmallArrayMap, 5 a
    // DefaultPayload and 24 a Handler.
    @Test fun intPicksWrapped() {
        assertTrue(Holder(17).wrapped is JSONArray && Holder(19).wrapped is SmallArrayMap)
        assertTrue(Holder(5).wrapped is DefaultPayload)
        // The handler is bound to the main looper.
        val h = Holder(24).wrapped as Handler
        assertSame(Looper.getMainLooper(), h.looper)
        val m = Message.obtain(h)
        // Messages sent through this handler come out asynchronous, so the handler was created in
        // async mode.
        assertTrue(h.sendMessage(m) && m.isAsynchronous)
    }

    // b forwards a load result and u forwards an exception, each wrapped in its own event type.
    @Test fun loadOutcomeToListener() {
        val l = object : gj {
            // The listener is called while the holder holds the listener's own monitor; the
            // assertion fails otherwise.
            override fun n1(event: Any) { assertTrue(Thread.holdsLock(this)); got += event }
        }
        val r = LoadResult()
        Holder(l).apply { b(r); u(Exception("boom")) }
        (got[0] as t5_2).let { assertEquals(15, it.a); assertSame(r, it.b) }
        (got[1] as rx).let { assertEquals("boom", it.a); assertEquals(6, it.b) }
    }

    // Three child views give the pager pages 0 to 2.
    @Test fun advanceTab() {
        val pager = PagerView(app)
        repeat(3) { pager.addView(View(app)) }
        val h = Holder(PageAccessibilityProvider(pager))
        assertTrue(h.advanceTab(pager))
        pager.userInputEnabled = false
        // Both calls report true, yet afterwards the pager sits on index 1, one page past the
        // start.
        assertTrue(h.advanceTab(pager))
        assertEquals(1, pager.currentItem)
    }

    // The spy divides Long arguments by 1000, so an elapsed time anywhere from 1000 to 1999 ms is
    // recorded as 1 and small timing jitter cannot fail the test.
    @Test fun reportsElapsedMillis() {
        val h = Holder(ReportingClient(spy(Reporter::class.java)))
        val start = System.currentTimeMillis() - 1000
        h.recordTiming(3, start)
        h.logEvent(7, start, "Main")
        // logEvent sends its code, the elapsed value, two nulls and the name, in that order.
        assertEquals(listOf("reportLatency[3, 1]", "reportEvent[7, 1, null, null, Main]"), got)
    }

    // Results are matched against the queue of launched requests, oldest first.
    @Test fun resultToOldestRequest() {
        val fm = FragmentManager()
        fm.fragmentStore.active["f"] = object : FragmentTarget() {
            override fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { got += "$requestCode $resultCode"; got += data }
        }
        // Queue order matters: the first result goes to "f" with request code 4, the second to
        // "gone", which has no active fragment.
        fm.launchedFragments += listOf(PermissionRequest("f", 4), PermissionRequest("gone", 5))
        val data = Intent()
        val h = Holder(fm)
        h.onActivityResult(ResultData(2, data))
        // The request is consumed but nothing is dispatched, because no active fragment has that
        // key.
        h.onActivityResult(ResultData(3, null)) // unknown fragment
        // With the queue empty, the call must neither dispatch nor throw.
        h.onActivityResult(ResultData(3, null)) // empty queue
        // Only the first result reached a fragment: request code 4, result code 2 and the same
        // Intent instance.
        assertEquals(listOf("4 2", data), got)
    }

    // Builder-style use: the clip and source go in through the constructor, the other fields
    // through setters, then build().
    @Test fun buildsContentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        val h = Holder(clip, 3)
        val extras = Bundle()
        h.setExtras(extras); h.setUri(Uri.EMPTY); h.setFlags(1)
        val info = h.build().source.info
        // build() keeps the same instances it was given, not copies.
        assertSame(clip, info.clip); assertSame(extras, info.extras); assertSame(Uri.EMPTY, info.linkUri)
        assertEquals(3, info.source); assertEquals(1, info.flags)
    }

    // The query has five arguments, numbered from 1 as in SQLite.
    @Test fun queryBindsEachArgument() {
        val q = BoundQuery("SELECT ?", 5)
        // Writes type i at index i, so indices 1 to 5 get types 1 to 5, one per bind method.
        intArrayOf(0, 1, 2, 3, 4, 5).copyInto(q.bindingTypes)
        q.longBindings[1] = 9000; q.doubleBindings[2] = 1.5; q.stringBindings[3] = "s"; q.blobBindings[4] = byteArrayOf(7)
        val h = Holder(q)
        h.bindTo(spy(SqlProgram::class.java))
        // Type 1 binds a long (9000 is shown as 9 after the spy's scaling), 2 a double, 3 a
        // string, 4 a blob (shown as a list) and 5 binds null; index 0 produces no call.
        assertEquals(listOf("bindLong[1, 9]", "bindDouble[2, 1.5]", "bindString[3, s]", "bindBlob[4, [7]]", "bindNull[5]"), got)
        assertEquals("SELECT ?", h.getSql())
    }

    // getValue returns the flow's current value.
    @Test fun valueAndCollectFromFlow() {
        val h = Holder(MutableValueFlow("v"))
        assertEquals("v", h.getValue())
        // The assertion runs right after startCoroutine returns, so the collector must get the
        // current value synchronously, with no dispatcher in between.
        suspend { h.collect { got.add(it) } }.startCoroutine(Continuation(EmptyCoroutineContext) { })
        assertEquals(listOf("v"), got)
    }

    // The holder built with 17 hands back its wrapped JSONArray, and isJsonArray checks the
    // runtime type, so the text "[]" is rejected.
    @Test fun jsonArrayTypeHelper() {
        val h = Holder(17)
        assertSame(h.wrapped, h.getJsonArray())
        assertTrue(h.isJsonArray(JSONArray()) && !h.isJsonArray("[]"))
    }

    // A 24-pixel top system inset is applied to an app bar that fits system windows and has a
    // status bar foreground.
    @Test fun appBarInsets() {
        val bar = AppBarLayout(app)
        bar.fitsSystemWindows = true
        bar.statusBarForeground = ColorDrawable()
        val ins = WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build()
        val h = Holder(bar)
        val w = WindowInsetsWrapper(ins)
        // The same wrapper instance comes back; the bar stores it and turns drawing on.
        assertSame(w, h.applyWindowInsets(bar, w))
        assertFalse(bar.lastInsets != w || bar.willNotDraw())
        // Measuring and laying out clears the pending layout request, so the next check sees only
        // new requests.
        bar.measure(0, 0); bar.layout(0, 0, 0, 0)
        // A new wrapper around the same insets compares equal to the stored one, so no relayout is
        // requested.
        h.applyWindowInsets(bar, WindowInsetsWrapper(ins)) // equal: no relayout
        assertFalse(bar.isLayoutRequested)
        bar.fitsSystemWindows = false
        // With fitsSystemWindows off, the insets are still returned, but the bar drops them, stops
        // drawing and asks for a layout.
        assertSame(w, h.applyWindowInsets(bar, w))
        assertTrue(bar.lastInsets == null && bar.willNotDraw() && bar.isLayoutRequested)
    }

    // Two declared arguments, INTEGER then NUMBER; any extra value is coerced by the last declared
    // type.
    @Test fun coercesByDeclaredType() {
        val f = EvaluableFunction(listOf(FunctionArgument(INTEGER), FunctionArgument(NUMBER)))
        val url = Url("u")
        // 5L stays a Long for INTEGER; the second 5L and the extra 6L become doubles under NUMBER;
        // the Url has no numeric coercion and passes through unchanged.
        assertEquals(listOf(5L, 5.0, 6.0, url), Holder.coerceValues(f, arrayListOf(5L, 5L, 6L, url)))
        // A value whose class has no evaluable type, such as a Character, throws with the class
        // name in the message.
        assertEquals("Unable to find type for java.lang.Character",
            assertThrows(EvaluableException::class.java) { Holder.coerceValues(f, arrayListOf('c')) }.message)
    }

    // Each case compares x against 2: 1 < 2 holds, 2 < 2 does not, 2 <= 2 and 2 >= 2 hold, 2 > 2
    // does not, 3 > 2 holds.
    @Test fun comparesByOperator() {
        val c = { op: ComparisonOperator, x: Any -> Holder.compareByOperator(op, x as Comparable<Any?>, 2 as Comparable<Any?>) }
        assertTrue(c(Less, 1) && !c(Less, 2) && c(LessOrEqual, 2) && c(GreaterOrEqual, 2) && !c(Greater, 2) && c(Greater, 3))
    }

    // nextJobSchedulerId returns the stored counter and stores the next value, starting at 0 when
    // the key is missing.
    @Test fun jobIdAdvancesWrapsAndResets() {
        val db = WorkDatabase_Impl()
        val dao = db.preferenceDao()
        val h = Holder(db)
        assertEquals(listOf(0, 1), List(2) { h.nextJobSchedulerId(100) })
        dao.insertPreference(prefs.Preference(key, 101))
        // A stored 101 is above the limit of 100, so the counter resets: 0 is returned and 1
        // stored.
        assertEquals(0, h.nextJobSchedulerId(100))
        assertEquals(1L, dao.getLongValue(key))
        dao.insertPreference(prefs.Preference(key, Int.MAX_VALUE))
        // At Int.MAX_VALUE with an equal limit, the value is still returned, and the stored
        // counter wraps to 0 instead of overflowing.
        assertEquals(Int.MAX_VALUE, h.nextJobSchedulerId(Int.MAX_VALUE))
        assertEquals(0L, dao.getLongValue(key))
    }

    // evaluate returns the block's result, rethrows an EvaluableException unchanged, and wraps any
    // other exception with the original kept as cause.
    @Test fun evaluateWrapsOtherExceptions() {
        val h = Holder()
        assertEquals(4, h.evaluate { 4 })
        val own = EvaluableException("own")
        assertSame(own, assertThrows(EvaluableException::class.java) { h.evaluate { throw own } })
        val e = assertThrows(EvaluableException::class.java) { h.evaluate { throw NullPointerException() } }
        assertTrue(e.cause is NullPointerException && e.message == "")
    }

    // Context whose Resources serve the given JSON from openRawResource for any id; null makes the
    // lookup throw NotFoundException, as if the file were missing.
    private fun metadata(json: String?) = object : ContextWrapper(app) {
        override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun openRawResource(id: Int) = json?.byteInputStream() ?: throw NotFoundException()
        }
    }

    // The logger override records only the failure code of each logged failure.
    @Test fun modelFilesFromMetadata() {
        val h = Holder(object : TranslateLogger() {
            override fun logFailure(code: DownloadErrorCode, event: TranslatorEvent) { got += code }
        })
        // Model path and model id for the German model; both download URLs end with this same
        // string.
        val path = "translate/offline/v5/high/r29/de_en.zip COM.GOOGLE.BASE_TRANSLATE:de_en"
        assertEquals(listOf("https://redirector.gvt1.com/edgedl/$path", "https://dl.google.com/$path"),
            h.buildModelFiles(app, LanguageModel("de")).map { "${it.url} ${it.modelId}" })
        val xx = LanguageModel("xx")
        // When the metadata has an xx_en entry with a HASH string, the second built file carries
        // that hash.
        assertEquals("h", h.buildModelFiles(metadata("""{"PKG_HIGH": {}, "PKG_LOW": {"xx_en": {"HASH": "h"}}}"""), xx)[1].hash)
        // No file, bad JSON, no entry, no HASH, entry or HASH of wrong type.
        for (bad in listOf(null, "{", "{}", """{"xx_en": {}}""", """{"xx_en": 1}""", """{"xx_en": {"HASH": 1}}""")) {
            // Each bad fragment is put in as PKG_HIGH's value; null stays null, so no metadata
            // file exists at all.
            val json = bad?.let { """{"PKG_LOW": {}, "PKG_HIGH": $it}""" }
            // Every variant fails with the same ModelException code, while the logged codes below
            // tell the cases apart.
            assertEquals(13, assertThrows(ModelException::class.java) { h.buildModelFiles(metadata(json), xx) }.code)
        }
        // One logged code per variant, in loop order: missing file, invalid JSON, no entry, and a
        // single hash-not-found code for the three HASH problems.
        assertEquals(listOf(METADATA_FILE_UNAVAILABLE, METADATA_JSON_INVALID, METADATA_ENTRY_NOT_FOUND) + List(3) { METADATA_HASH_NOT_FOUND }, got)
    }

    // Holder(19) wraps a SmallArrayMap, and the check passes while the tag is not yet a key.
    @Test fun registeredTagIsRejected() {
        val h = Holder(19)
        val tag = TaggedHolder(4, null)
        h.checkNotRegistered(tag, "v")
        (h.wrapped as SmallArrayMap)[tag] = "x"
        // Once the tag is mapped to a string, the same check fails with a ClassCastException.
        assertThrows(ClassCastException::class.java) { h.checkNotRegistered(tag, "v") }
    }

    @Test fun flushRunsPendingWork() {
        val fm = FragmentManager()
        // The first action queues a second one while it runs.
        fm.pendingActions.add { got += 1; fm.pendingActions.add { got += 2 } }
        Holder(FragmentHost(fm)).flush()
        // flush also runs the action queued while it was flushing, in order.
        assertEquals(listOf(1, 2), got)
    }

    @Test fun overlayEvents() {
        val bridge = object : OverlayEventBridge() {
            override fun sendEvent(name: String, data: Map<String, String>) { got += "$name$data" }
        }
        val h = Holder(bridge)
        // 8152, 8153, 8155 and 8161 each send one named event, and the failure also carries its
        // code; 8154 sends nothing.
        for (code in intArrayOf(8152, 8153, 8155, 8161, 8154)) h.onOverlayEvent(hu(code, "p"))
        assertEquals(listOf("onLMDOverlayOpened{}", "onLMDOverlayClicked{}", "onLMDOverlayClose{}",
            "onLMDOverlayFailedToOpen{error=8161}"), got)
        c8.yb.value = true
        // c8.yb is cleared right away so later tests don't see it set.
        h.onOverlayEvent(hu(1, "q")); c8.yb.value = false
        h.onOverlayEvent(hu(1, ""))
        // Neither the event carrying "q" nor the one with an empty placement replaced the
        // placement "p" taken from the earlier events.
        assertEquals("p", bridge.placementId)
        bridge.session = Any(); bridge.active = true
        h.onOverlayEvent(hu(8157, null))
        // Event 8157 clears the placement, the session and the active flag together.
        assertTrue(bridge.placementId == null && bridge.session == null && !bridge.active)
    }

    // Shown, clicked and impression callbacks keep the ad reference, while a failure to show or a
    // dismissal clears it; 1 serves only as a non-null ad.
    @Test fun interstitialReleased() {
        val c = InterstitialController()
        val h = Holder(c)
        c.ad = 1; h.onAdShown(); h.onAdClicked(); h.onAdImpression(null)
        assertNotNull(c.ad)
        h.onAdFailedToShow(AdError("x"))
        assertNull(c.ad)
        c.ad = 1; h.onAdDismissed()
        assertNull(c.ad)
    }
}
