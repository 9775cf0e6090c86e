/*
 * Runs each branch of TaskRunnable, which picks its work from the int passed last to its
 * constructor, and checks what that branch leaves behind. Each test builds four argument objects,
 * often small fakes, and runs the task on the test thread through run. Most fakes append to the
 * shared log list, and the assertions compare that list with the calls the branch is expected to
 * make. Robolectric supplies the Application, SharedPreferences, the main Looper and the
 * service-binding shadows that the branches touch.
 */
package dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import F3.ModelType;
import adload.LoadRequest;
import android.content.*;
import android.media.AudioTrack;
import android.os.*;
import android.view.View;
import androidx.recyclerview.widget.w_2;
import androidx.work.impl.WorkDatabase_Impl;
import app.adapter.*;
import app.holder.ProgressUpdater;
import app.support.*;
import com.google.android.gms.internal.ads.*;
import download.DownloadTimes;
import envelope.EventEnvelope;
import events.*;
import future.ResultFuture;
import java.util.*;
import logging.LogRecord;
import menu.*;
import model.*;
import modelimpl.ModelHandle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import popup.PopupAnchor;
import preload.*;
import records.EventRecord;
import requests.LogRequest;
import telemetry.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
   final android.app.Application app = RuntimeEnvironment.getApplication();
   /**
    * Every fake appends here. JUnit makes a new test instance for each method, so each test starts
    * with an empty log.
    */
   final List<Object> log = new ArrayList<>();

   /**
    * Runs the task synchronously, so any effect that isn't posted to a Handler or an executor is
    * visible as soon as this returns.
    */
   static void run(Object first, Object second, Object third, Object fourth, int kind) {
      new TaskRunnable(first, second, third, fourth, kind).run();
   }

   /**
    * One fake in several roles: load callback, menu, menu entry and service connection. This lets
    * cascadingMenu pass the same object in two argument slots.
    */
   class Cb extends interstitial.LoadCallback implements MenuModel, MenuEntry, ServiceConnection {
      RuntimeException fail;
      boolean enabled = true;

      /**
       * When fail is set this throws, so adLoads can check that a throwing callback is reported
       * and doesn't escape run().
       */
      public void a(String id, Object request) {
         if (fail != null) throw fail;
         log.add(id + request);
      }

      /**
       * Records the popup's closingImmediately flag at the moment of the close, so a test can
       * check the flag's value during the call.
       */
      public void close(boolean animate) {
         log.add("close " + popup.closingImmediately);
      }

      public boolean performItemAction(MenuEntry item, Object p, int flags) { return log.add(flags); }

      public boolean isEnabled() { return enabled; }

      public boolean hasSubMenu() { return true; }

      public void onServiceConnected(ComponentName n, IBinder b) {}

      public void onServiceDisconnected(ComponentName n) {}
   }

   /**
    * Shared with Cb.close, which reads its flag.
    */
   final CascadingPopup popup = new CascadingPopup();

   @Test
   public void adLoads() {
      // Indexed by kind. Slots 2 and 3 are blank because the loop never uses those kinds.
      String[] apis = {"AppOpen", "Interstitial", "", "", "Rewarded", "RewardedInterstitial"};
      for (int kind : new int[]{0, 1, 4, 5}) {
         var cb = new Cb();
         var request = new LoadRequest("-data");
         // The first run must log the unit id joined to the request, which the test expects to
         // read "unit-data".
         run(app, "unit", request, cb, kind);
         cb.fail = new IllegalStateException();
         run(app, "unit", request, cb, kind);
         // The second run throws inside the callback, and the reporter must keep that exact
         // exception under the API name, e.g. kind 4 gives "RewardedAd.load".
         assertSame(cb.fail, tc.a(app).getReported().get(apis[kind] + "Ad.load"));
      }
      // Only the first run of each of the four kinds logs anything, so the log holds four equal
      // entries.
      assertEquals(Collections.nCopies(4, "unit-data"), log);
   }

   @Test
   public void preload() {
      SharedPreferences prefs = app.getSharedPreferences("keys", 0);
      prefs.edit().putInt("known", 1).commit();
      RemoteService service = (handle, listener, options) -> log.add(handle.unwrap());
      for (String key : new String[]{"new", "known", "off"})
         run(new Preloader(app, new KeyStore(prefs), key == "off"), key, service, new Md() {}, 2);
      // Exactly one of the three keys is expected to reach the service, and its handle must unwrap
      // to the Application.
      assertEquals(List.of(app), log);
   }

   @Test
   public void queues() {
      QueueReporter reporter = (target, queue, label) -> log.add(label + queue);
      run(reporter, new sl() {}, new ArrayDeque<>(List.of(1)), new ArrayDeque<>(List.of(2)), 3);
      // The first deque must be reported with the label "to" and the second with "of". ArrayDeque
      // prints its elements in brackets.
      assertEquals(List.of("to[1]", "of[2]"), log);
   }

   /**
    * A fake cache service. It either throws RemoteException("down"), or skips one int before the
    * key, logs the call code with the key, and replies with an entry behind b6_2's presence flag.
    */
   P6_2 cache(byte[] contents, boolean broken) {
      return new P6_2(new Binder() {
         protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (broken) throw new RemoteException("down");
            data.readInt();
            log.add(code + data.readString());
            b6_2.c(reply, new L6_2(contents, true, false, 7, true));
            return true;
         }
      });
   }

   @Test
   public void cacheRead() throws Exception {
      for (boolean alternate : new boolean[]{false, true}) {
         var cb = new Q6_2();
         // With alternate false the call must use code 1, and with true code 2, giving "1k" then
         // "2k" in the log.
         run(new gr(null), new N6_2(cache("hi".getBytes(), false), alternate), new O6_2("k"), cb, 6);
         S6_2 hit = (S6_2)cb.getValue();
         assertEquals('h', hit.getStream().read());
         assertTrue(hit.getFlag() && !hit.getState() && hit.getValue() == 7 && hit.getOption());
      }
      assertEquals(List.of("1k", "2k"), log);
      // Null contents stay null through the Parcel, because writeByteArray marks a null array with
      // length -1. An empty array has no first byte to read. The broken binder's RemoteException
      // message must reach the callback.
      Object[][] failures = {{null, false, "No entry contents."}, {new byte[0], false, "Unable to read from cache."}, {null, true, "down"}};
      for (Object[] f : failures) {
         var cb = new Q6_2();
         var binding = new Cb();
         run(new gr(new Connection(app, binding)), new N6_2(cache((byte[])f[0], (Boolean)f[1]), false), new O6_2("k"), cb, 6);
         assertEquals(f[2], cb.getFailure().getMessage());
         // Every failure must also unbind the connection the client was given.
         assertTrue(shadowOf(app).getUnboundServiceConnections().contains(binding));
      }
   }

   @Test
   public void fo() {
      var mq = new Mq() {};
      on on = new on() {};
      run(new wd(0, false), (Tq)(m, o) -> log.addAll(List.of(m, o)), mq, on, 7);
      // The Tq must receive the third and fourth arguments, in that order.
      assertEquals(List.of(mq, on), log);
   }

   @Test
   public void audioRelease() {
      var executor = java.util.concurrent.Executors.newSingleThreadExecutor();
      // TF is shared static state. Seeding it with a live executor and a pending count of 2 makes
      // the second release the last one.
      TF.d0 = executor;
      TF.e0 = 2;
      var value = new w_2();
      for (int i = 0; i < 2; i++) {
         var track = new AudioTrack(3, 8000, 4, 2, 1024, 1);
         run(track, (jq)log::add, new Handler(Looper.getMainLooper()), value, 8);
         assertEquals(0, track.getState()); // released
         // Only the release that brings the count to zero may shut the executor down.
         assertEquals(i == 1, executor.isShutdown());
      }
      // The listener calls go through the main-looper Handler, so they are checked only after the
      // looper is idled.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(List.of(value, value), log);
      assertNull(TF.d0);
   }

   @Test
   public void workProgress() {
      var db = new WorkDatabase_Impl();
      UUID running = UUID.randomUUID(), enqueued = UUID.randomUUID();
      // Two columns, matching the stub's WorkSpec(id, state) table.
      db.db.execSQL("INSERT INTO WorkSpec VALUES(?,?),(?,?)", new Object[]{running.toString(), 2, enqueued.toString(), 0});
      var data = new work.ProgressData(Map.of("done", 5));
      ResultFuture[] futures = {new ResultFuture(), new ResultFuture(), new ResultFuture()};
      UUID[] ids = {running, enqueued, UUID.randomUUID()};
      for (int i = 0; i < 3; i++) {
         run(ids[i], data, futures[i], new ProgressUpdater(db), 9);
         // No transaction may be left open, even after the run for the unknown id fails.
         assertFalse(db.db.inTransaction());
      }
      assertTrue(futures[0].isDone() && futures[0].getFailure() == null && futures[1].isDone());
      assertTrue(futures[2].getFailure() instanceof IllegalStateException);
      var rows = db.db.rawQuery("SELECT * FROM WorkProgress", null);
      // Only the first id must get a progress row. The second completes without a row, and the
      // unknown id fails with IllegalStateException.
      assertTrue(rows.moveToFirst() && rows.getCount() == 1);
      assertEquals(running + "Data {done=5}", rows.getString(0) + rows.getString(1));
   }

   @Test
   public void cascadingMenu() {
      var menu = new Cb();
      run(new CascadingEntry(menu), menu, menu, new PopupAnchor(popup), 10);
      menu.enabled = false;
      run(null, menu, menu, new PopupAnchor(popup), 10);
      // Across both runs the log must hold one close, made while the flag was true, and then one
      // item action with flags 4.
      assertEquals(List.of("close true", 4), log);
      assertFalse(popup.closingImmediately);
   }

   @Test
   public void pivots() {
      var view = new View(app);
      view.layout(0, 0, 200, 100);
      run(null, view, new Transform(new PivotValue(25, true), new PivotValue(10, false)), null, 11);
      assertEquals(50, view.getPivotX(), 0);
      // True means a percent of the size: 25% of 200 is 50. False means dp, and at mdpi density 1
      // dp is 1 px, so the result is 10.
      assertEquals(10, view.getPivotY(), 0); // mdpi
   }

   @Test
   public void downloadEvent() {
      var times = new DownloadTimes();
      var model = new ModelHandle(" Fr_En ");
      times.getStarts().put(model, 5L);
      // One run uses a version override. With null, the version must fall back to VersionLookup's
      // value for the app.
      for (String override : new String[]{"1.2", null}) {
         wd payload = new wd(0, false);
         var record = new LogRecord(payload);
         run(new DownloadEventLogger(app, new OptionalValue(override), times, log::add), record, new DownloadRequest(ModelType.DIGITAL_INK), model, 12);
         assertEquals(EventType.MODEL_DOWNLOAD, payload.d);
         assertEquals("NA" + (override != null ? override : common.VersionLookup.INSTANCE.get(app)), record.header.tag + record.header.version);
         EventRecord event = ((DownloadLogEvent)payload.e).getRecord();
         ModelInfo info = (ModelInfo)((ModelOptions)event.options).getInfo();
         // The name must be trimmed and lowercased, so " Fr_En " becomes "fr_en".
         assertEquals(List.of("fr_en", ModelSource.CLOUD, ModelKind.BASE_DIGITAL_INK), List.of(info.getName(), info.getSource(), info.getKind()));
         // The duration must be the recorded end time minus the start of 5.
         assertEquals(times.getEnd(model) - 5, (long)event.durationMs);
         assertTrue(log.contains(record));
      }
   }

   @Test
   public void stamp() {
      for (String tag : new String[]{"src", ""}) {
         var env = new EventEnvelope();
         env.source = new EventSource(tag);
         var record = new LogRecord(env);
         new TaskRunnable(new ModelEventLogger(app, new OptionalValue(null), new DownloadTimes(), log::add), record, LogEventType.MODEL_DOWNLOAD, "2.0", 13).run();
         assertEquals(LogEventType.MODEL_DOWNLOAD, env.type);
         // An empty source tag must fall back to "NA". The version comes from the fourth argument.
         assertEquals((tag.isEmpty() ? "NA" : tag) + "2.0", record.header.tag + record.header.version);
      }
      assertEquals(2, log.size());
   }

   @Test
   public void downloadResult() {
      var times = new DownloadTimes();
      var model = new ModelHandle("m");
      times.getStarts().put(model, 5L);
      for (boolean finished : new boolean[]{false, true}) {
         var env = new EventEnvelope();
         var record = new LogRecord(env);
         run(new ModelEventLogger(app, new OptionalValue("3"), times, log::add), record, new DownloadResult(ModelType.CUSTOM, "E", "S", 4, finished), model, 14);
         EventRecord event = ((ModelDownloadEvent)env.event).getRecord();
         ModelDescriptor info = (ModelDescriptor)((ModelOptionsEvent)event.options).getDescriptor();
         assertEquals(List.of(LogEventType.MODEL_DOWNLOAD, "NA3", "E", "S", 4L, "m", ModelOrigin.CLOUD, ModelTypeCode.CUSTOM),
               List.of(env.type, record.header.tag + record.header.version, event.errorCode, event.status, event.detail, info.getName(), info.getOrigin(), info.getType()));
         // Only a finished download may record an end time and a duration. Otherwise durationMs
         // stays null and getEnd gives 0.
         assertEquals(finished ? (Long)(times.getEnd(model) - 5) : null, event.durationMs);
         assertEquals(finished, times.getEnd(model) != 0);
      }
      assertEquals(2, log.size());
   }

   @Test
   public void telemetry() {
      var logger = new TelemetryLogger("app", "pkg", new OptionalValue(null), () -> "4.0", log::add);
      logger.extra = "x";
      var env = new EventEnvelope();
      var request = new LogRequest(env, 0);
      var type = TelemetryEventType.UNKNOWN_EVENT;
      new TaskRunnable(logger, request, type, "api", 15).run();
      var h = request.header;
      assertEquals(List.of(type, "app", "pkg", true, "NA", "api", "4.0", 10, "x"),
            List.of(env.type, h.appName, h.appPackage, h.enabled, h.tag, h.apiName, h.version, h.code, h.extra));
      // Languages must come from the system configuration's locale tags, split at commas.
      assertEquals(List.of(android.content.res.Resources.getSystem().getConfiguration().getLocales().toLanguageTags().split(",")), h.languages);
      assertEquals(List.of(request), log);
      // A run with kind 20 must leave the header's languages list as the very same object.
      new TaskRunnable(logger, request, type, "api", 20).run();
      assertSame(h.languages, request.header.languages);
   }
}
