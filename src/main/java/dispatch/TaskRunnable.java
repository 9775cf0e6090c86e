package dispatch;

import app.adapter.Connection;
import app.adapter.OptionalValue;

import adload.LoadRequest;

import remote.RemoteModel;

import requests.LogRequest;

import headers.HeaderBuilder;

import adlog.AdLogger;

import interstitial.LoadCallback;

import preload.KeyStore;
import preload.Preloader;
import preload.QueueReporter;
import preload.RemoteService;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.w_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.ads.L6_2;
import com.google.android.gms.internal.ads.Md;
import com.google.android.gms.internal.ads.Mq;
import com.google.android.gms.internal.ads.N6_2;
import com.google.android.gms.internal.ads.O6_2;
import com.google.android.gms.internal.ads.P6_2;
import com.google.android.gms.internal.ads.Q6_2;
import com.google.android.gms.internal.ads.R6_2;
import com.google.android.gms.internal.ads.S6_2;
import com.google.android.gms.internal.ads.TF;
import com.google.android.gms.internal.ads.Tq;
import com.google.android.gms.internal.ads.Z5_2;
import com.google.android.gms.internal.ads.ae;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.cm;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.gn;
import com.google.android.gms.internal.ads.gr;
import com.google.android.gms.internal.ads.hd;
import com.google.android.gms.internal.ads.jq;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.sl;
import com.google.android.gms.internal.ads.tc;
import com.google.android.gms.internal.ads.wa;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.y2_2;

import workmodel.EntityInserter;
import workmodel.ProgressRecord;
import workmodel.WorkSpecRecord;

import holders.Slot;

import app.holder.ProgressUpdater;

import eval.EvalContext;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import menu.CascadingEntry;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;

import envelope.EventEnvelope;

import cells.Cell;

import logging.LogRecord;

import events.DownloadEventLogger;
import events.DownloadLogEvent;
import events.DownloadRequest;
import events.DownloadStatus;
import events.ErrorCode;
import events.EventLogs;
import events.EventType;
import events.ModelInfo;
import events.ModelKind;
import events.ModelOptions;
import events.ModelSource;

import app.support.DownloadResult;
import app.support.EventSource;
import app.support.LogEventType;
import app.support.ModelDescriptor;
import app.support.ModelDownloadEvent;
import app.support.ModelEventLogger;
import app.support.ModelLogs;
import app.support.ModelOptionsEvent;
import app.support.ModelOrigin;
import app.support.ModelTypeCode;
import app.support.PivotResolver;
import app.support.TextChecks;

import F3.ModelType;

import model.PivotValue;
import model.Transform;

import telemetry.FixedList;
import telemetry.FixedLists;
import telemetry.TelemetryEventType;
import telemetry.TelemetryLogger;
import telemetry.TelemetrySource;

import storage.StorageDatabase;

import wrappers.ObjectHandle;

import work.ProgressData;
import work.WorkLogger;

import shared.ValueHolder;

import future.ResultFuture;

import popup.PopupAnchor;

import common.Checks;
import common.LogChannel;
import common.VersionLookup;

import naming.ModelNames;

import modelimpl.ModelHandle;

import records.EventRecord;

import download.DownloadTimes;
import download.Logs;

import locale.LocaleListImpl;
import locale.LocaleListWrapper;

public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object first;
   public final Object third;
   public final Object fourth;
   public final Object second;

   public TaskRunnable(Object first, Object third, Enum fourth, String second, int kind) {
      this.kind = kind;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
      this.second = second;
   }

   public TaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   public TaskRunnable(Object fourth, Object first, Object second, Object third, int kind, boolean unused) {
      this.kind = kind;
      this.fourth = fourth;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   private void releaseAudioTrack() {
      AudioTrack track = (AudioTrack)this.first;
      jq listener = (jq)this.second;
      Handler handler = (Handler)this.third;
      w_2 callbackArg = (w_2)this.fourth;

      try {
         track.flush();
         track.release();
      } finally {
         if(listener != null && handler.getLooper().getThread().isAlive()) {
            handler.post(new gn(listener, 25, callbackArg));
         }

         Object lock = TF.c0;
         synchronized(lock) {
            --TF.e0;
            if(TF.e0 == 0) {
               TF.d0.shutdown();
               TF.d0 = null;
            }
         }

      }
   }

   public final void run() {
      // The kind chosen at construction selects which task this instance runs.
      switch(this.kind) {
      case 0: {
         Context context = (Context)this.first;
         String adUnitId = (String)this.second;
         LoadRequest request = (LoadRequest)this.third;
         cm callback = (cm)this.fourth;
         try {
            new y2_2(context, adUnitId, request.requestData, callback).a();
         } catch (IllegalStateException e) {
            tc.a(context).d("AppOpenAd.load", e);
         }
         return;
      }
      case 1: {
         Context context = (Context)this.first;
         String adUnitId = (String)this.second;
         LoadRequest request = (LoadRequest)this.third;
         LoadCallback callback = (LoadCallback)this.fourth;
         try {
            new wa(context, adUnitId).d(request.requestData, callback);
         } catch (IllegalStateException e) {
            tc.a(context).d("InterstitialAd.load", e);
         }
         return;
      }
      case 2: {
         Preloader preloader = (Preloader)this.first;
         String key = (String)this.second;
         RemoteService service = (RemoteService)this.third;
         Md listener = (Md)this.fourth;
         KeyStore store = preloader.store;
         store.refresh();
         boolean contains;
         synchronized(store.lock) {
            contains = store.keys.contains(key);
         }
         if(!contains && !preloader.isDisabled()) {
            Context context = preloader.context;
            service.start(new ObjectHandle(context), listener, null);
         }
         return;
      }
      case 3: {
         QueueReporter reporter = (QueueReporter)this.first;
         sl target = (sl)this.second;
         reporter.report(target, (ArrayDeque)this.third, "to");
         reporter.report(target, (ArrayDeque)this.fourth, "of");
         return;
      }
      case 4: {
         Context context = (Context)this.first;
         String adUnitId = (String)this.second;
         LoadRequest request = (LoadRequest)this.third;
         cm callback = (cm)this.fourth;
         try {
            new hd(context, adUnitId).b(request.requestData, callback);
         } catch (IllegalStateException e) {
            tc.a(context).d("RewardedAd.load", e);
         }
         return;
      }
      case 5: {
         Context context = (Context)this.first;
         String adUnitId = (String)this.second;
         LoadRequest request = (LoadRequest)this.third;
         cm callback = (cm)this.fourth;
         try {
            new md(context, adUnitId).b(request.requestData, callback);
         } catch (IllegalStateException e) {
            tc.a(context).d("RewardedInterstitialAd.load", e);
         }
         return;
      }
      case 6: {
         gr cache = (gr)this.first;
         N6_2 connection = (N6_2)this.second;
         ae callback = (Q6_2)this.fourth;
         Z5_2 service;
         boolean useAlternateCall;
         Exception error;
         try {
            if(false) {
               throw (IOException)null;
            }
            service = (P6_2)connection.t();
            useAlternateCall = connection.A();
         } catch (IOException e) {
            error = e;
            AdLogger.error("Unable to obtain a cache service instance.", error);
            callback.c(error);
            Connection.release((Connection)cache.e);
            return;
         } catch (RemoteException e) {
            error = e;
            AdLogger.error("Unable to obtain a cache service instance.", error);
            callback.c(error);
            Connection.release((Connection)cache.e);
            return;
         }

         O6_2 request = (O6_2)this.third;
         try {
            L6_2 entry;
            if(useAlternateCall) {
               Parcel data = service.Z();
               b6_2.c(data, request);
               Parcel reply = service.Q2(data, 2);
               entry = (L6_2)b6_2.a(reply, L6_2.CREATOR);
               reply.recycle();
            } else {
               Parcel data = service.Z();
               b6_2.c(data, request);
               Parcel reply = service.Q2(data, 1);
               entry = (L6_2)b6_2.a(reply, L6_2.CREATOR);
               reply.recycle();
            }

            if(!entry.d()) {
               callback.c(new RuntimeException("No entry contents."));
               Connection.release((Connection)cache.e);
               return;
            }

            R6_2 stream = new R6_2(cache, entry.c());
            int firstByte = stream.read();
            if(firstByte == -1) {
               throw new IOException("Unable to read from cache.");
            }
            stream.unread(firstByte);
            boolean entryFlag;
            synchronized(entry) {
               entryFlag = entry.c;
            }
            boolean entryState = entry.f();
            long entryValue;
            synchronized(entry) {
               entryValue = entry.e;
            }
            boolean entryOption = entry.e();
            callback.b(new S6_2(stream, entryFlag, entryState, entryValue, entryOption));
            return;
         } catch (IOException e) {
            error = e;
         } catch (RemoteException e) {
            error = e;
         }

         AdLogger.error("Unable to obtain a cache service instance.", error);
         callback.c(error);
         Connection.release((Connection)cache.e);
         return;
      }
      case 7: {
         Object ignored = ((wd)this.first).f;
         fo.c((Tq)this.second, (Mq)this.third, (on)this.fourth);
         return;
      }
      case 8:
         this.releaseAudioTrack();
         return;
      case 9: {
         ResultFuture result = (ResultFuture)this.third;
         UUID id = (UUID)this.first;
         String workSpecId = id.toString();
         WorkLogger logger = WorkLogger.get();
         String tag = ProgressUpdater.TAG;
         String idText = String.valueOf(id);
         ProgressData data = (ProgressData)this.second;
         logger.debug(tag, "Updating progress for " + idText + " (" + data + ")");
         ProgressUpdater updater = (ProgressUpdater)this.fourth;
         WorkDatabase workDatabase = updater.database;
         workDatabase.beginTransaction();
         try {
            WorkSpecRecord spec = workDatabase.workSpecDao().findById(workSpecId);
            if(spec == null) {
               throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
            }

            if(spec.state == 2) {
               ProgressRecord progress = new ProgressRecord(workSpecId, data);
               ValueHolder progressDao = workDatabase.workProgressDao();
               StorageDatabase daoDatabase = (WorkDatabase_Impl)progressDao.first;
               daoDatabase.assertNotSuspendingTransaction();
               daoDatabase.beginTransaction();
               try {
                  ((EntityInserter)progressDao.second).insert(progress);
                  daoDatabase.setTransactionSuccessful();
               } finally {
                  daoDatabase.endTransaction();
               }
            } else {
               WorkLogger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
            }

            result.set(null);
            workDatabase.setTransactionSuccessful();
         } catch (Throwable t) {
            Throwable[] errors = new Throwable[]{t};
            WorkLogger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", errors);
            result.setException(t);
         } finally {
            workDatabase.endTransaction();
         }
         return;
      }
      case 10: {
         CascadingEntry entry = (CascadingEntry)this.first;
         if(entry != null) {
            PopupAnchor anchor = (PopupAnchor)this.fourth;
            ((CascadingPopup)anchor.popup).closingImmediately = true;
            entry.menu.close(false);
            ((CascadingPopup)anchor.popup).closingImmediately = false;
         }

         MenuEntry item = (MenuEntry)this.second;
         if(item.isEnabled() && item.hasSubMenu()) {
            ((MenuModel)this.third).performItemAction(item, null, 4);
         }
         return;
      }
      case 11: {
         View view = (View)this.second;
         int width = view.getWidth();
         Transform transform = (Transform)this.third;
         PivotValue pivotX = transform.pivotX;
         EvalContext context = (EvalContext)this.fourth;
         view.setPivotX(PivotResolver.resolve(view, width, pivotX, context));
         view.setPivotY(PivotResolver.resolve(view, view.getHeight(), transform.pivotY, context));
         return;
      }
      case 12: {
         DownloadEventLogger logger = (DownloadEventLogger)this.first;
         logger.getClass();
         EventType eventType = EventType.MODEL_DOWNLOAD;
         LogRecord record = (LogRecord)this.second;
         wd payload = (wd)record.payload;
         payload.d = eventType;
         DownloadRequest request = (DownloadRequest)this.third;
         OptionalValue versionOverride = logger.versionOverride;
         String version;
         if(versionOverride.isPresent()) {
            version = (String)versionOverride.get();
         } else {
            version = VersionLookup.INSTANCE.get(logger.appInfo);
         }

         record.header = logger.createHeader("NA", version);
         LogChannel log = EventLogs.LOG;
         RemoteModel remoteModel = (RemoteModel)this.fourth;
         Cell options = new Cell(7);
         ValueHolder info = new ValueHolder(21, false);
         info.first = ModelNames.normalize(((ModelHandle)remoteModel).name);
         info.second = ModelSource.CLOUD;
         info.third = "";
         int ordinal = request.modelType.ordinal();
         ModelKind modelKind;
         if(ordinal != ModelType.TRANSLATE.ordinal()) {
            if(ordinal != ModelType.CUSTOM.ordinal()) {
               if(ordinal != ModelType.DIGITAL_INK.ordinal()) {
                  modelKind = ModelKind.TYPE_UNKNOWN;
               } else {
                  modelKind = ModelKind.BASE_DIGITAL_INK;
               }
            } else {
               modelKind = ModelKind.CUSTOM;
            }
         } else {
            modelKind = ModelKind.BASE_TRANSLATE;
         }

         info.fourth = modelKind;
         options.value = new ModelInfo(info);
         ModelOptions modelOptions = new ModelOptions(options);
         EventRecord eventRecord = new EventRecord(24);
         eventRecord.errorCode = ErrorCode.MODEL_HASH_MISMATCH;
         eventRecord.status = DownloadStatus.SUCCEEDED;
         eventRecord.detail = 0L;
         eventRecord.options = modelOptions;
         DownloadTimes timings = logger.timings;
         long start = timings.getStart(remoteModel);
         if(start == 0L) {
            log.debug("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
         } else {
            long end = timings.getEnd(remoteModel);
            if(end == 0L) {
               end = SystemClock.elapsedRealtime();
               timings.setEnd(remoteModel, end);
            }

            eventRecord.durationMs = end - start & Long.MAX_VALUE;
         }

         payload.e = new DownloadLogEvent(eventRecord);
         logger.sink.send(record);
         return;
      }
      case 13: {
         ModelEventLogger logger = (ModelEventLogger)this.first;
         logger.getClass();
         LogRecord record = (LogRecord)this.third;
         EventEnvelope envelope = (EventEnvelope)record.payload;
         envelope.type = (LogEventType)this.fourth;
         EventSource source = (EventSource)envelope.source;
         String tag;
         if(source != null && (tag = source.tag) != null && !tag.isEmpty()) {
            Checks.checkNotEmpty(tag);
         } else {
            tag = "NA";
         }

         record.header = logger.createHeader(tag, (String)this.second);
         logger.sink.send(record);
         return;
      }
      case 14: {
         ModelEventLogger logger = (ModelEventLogger)this.first;
         logger.getClass();
         LogEventType eventType = LogEventType.MODEL_DOWNLOAD;
         LogRecord record = (LogRecord)this.second;
         EventEnvelope envelope = (EventEnvelope)record.payload;
         envelope.type = eventType;
         DownloadResult result = (DownloadResult)this.third;
         OptionalValue versionOverride = logger.versionOverride;
         String version;
         if(versionOverride.isPresent()) {
            version = (String)versionOverride.get();
         } else {
            version = VersionLookup.INSTANCE.get(logger.appInfo);
         }

         record.header = logger.createHeader("NA", version);
         LogChannel log = ModelLogs.LOG;
         RemoteModel remoteModel = (RemoteModel)this.fourth;
         Slot options = new Slot('\u0000', 17);
         wd info = new wd(22, false);
         info.c = ModelNames.normalize(((ModelHandle)remoteModel).name);
         info.d = ModelOrigin.CLOUD;
         info.e = "";
         ModelTypeCode typeCode;
         switch(result.modelType) {
         case TRANSLATE:
            typeCode = ModelTypeCode.BASE_TRANSLATE;
            break;
         case DIGITAL_INK:
            typeCode = ModelTypeCode.BASE_DIGITAL_INK;
            break;
         case CUSTOM:
            typeCode = ModelTypeCode.CUSTOM;
            break;
         default:
            typeCode = ModelTypeCode.TYPE_UNKNOWN;
         }

         info.f = typeCode;
         options.value = new ModelDescriptor(info);
         ModelOptionsEvent modelOptions = new ModelOptionsEvent(options);
         EventRecord eventRecord = new EventRecord(25);
         eventRecord.errorCode = result.errorCode;
         eventRecord.status = result.status;
         eventRecord.detail = (long)result.detail;
         eventRecord.options = modelOptions;
         if(result.finished) {
            DownloadTimes timings = logger.timings;
            long start = timings.getStart(remoteModel);
            if(start == 0L) {
               log.debug("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
            } else {
               long end = timings.getEnd(remoteModel);
               if(end == 0L) {
                  end = SystemClock.elapsedRealtime();
                  timings.setEnd(remoteModel, end);
               }

               eventRecord.durationMs = end - start & Long.MAX_VALUE;
            }
         }

         envelope.event = new ModelDownloadEvent(eventRecord);
         logger.sink.send(record);
         return;
      }
      default: {
         TelemetryLogger logger = (TelemetryLogger)this.first;
         LogRequest request = (LogRequest)this.third;
         TelemetryEventType eventType = (TelemetryEventType)this.fourth;
         String apiName = (String)this.second;
         logger.getClass();
         EventEnvelope envelope = (EventEnvelope)request.payload;
         envelope.type = eventType;
         TelemetrySource source = (TelemetrySource)envelope.source;
         String tag;
         if(source != null && !TextChecks.isNullOrEmpty(tag = source.tag)) {
            Checks.checkNotEmpty(tag);
         } else {
            tag = "NA";
         }

         HeaderBuilder header = new HeaderBuilder();
         header.appName = logger.appName;
         header.appPackage = logger.appPackage;
         FixedList languages;
         synchronized(TelemetryLogger.class) {
            languages = TelemetryLogger.cachedLanguages;
            if(languages == null) {
               LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
               LocaleListWrapper localeList = new LocaleListWrapper(new LocaleListImpl(locales));
               Object[] tags = new Object[4];
               int count = 0;
               int index = 0;
               while(index < localeList.size()) {
                  Locale currentLocale = localeList.get(index);
                  LogChannel log = Logs.LOG;
                  String languageTag = currentLocale.toLanguageTag();
                  int needed = count + 1;
                  int length = tags.length;
                  // Grow the array by about half when it is full.
                  if(length < needed) {
                     int capacity = length + (length >> 1) + 1;
                     if(capacity < needed) {
                        int highestOneBit = Integer.highestOneBit(count);
                        capacity = highestOneBit + highestOneBit;
                     }

                     if(capacity < 0) {
                        capacity = Integer.MAX_VALUE;
                     }

                     tags = Arrays.copyOf(tags, capacity);
                  }

                  tags[count] = languageTag;
                  index++;
                  count = needed;
               }

               languages = FixedLists.fromArray(count, tags);
               TelemetryLogger.cachedLanguages = languages;
            }
         }

         header.languages = languages;
         header.enabled = Boolean.TRUE;
         header.tag = tag;
         header.apiName = apiName;
         header.version = logger.versionOverride.isPresent() ? (String)logger.versionOverride.get() : logger.versionSource.get();
         header.code = 10;
         header.extra = logger.extra;
         request.header = header;
         logger.sink.send(request);
         return;
      }
      }
   }
}
