package telemetry;

import app.adapter.OptionalValue;
import common.LogSink;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import requests.LogRequest;

/** Sends telemetry requests whose header names the app, the system languages and the version. */
public class TelemetryLogger {
   /** The system's language tags, read once per process. */
   public static FixedList cachedLanguages;
   public final String appName;
   public final String appPackage;
   public final OptionalValue versionOverride;
   public final Supplier<String> versionSource;
   public final LogSink<LogRequest> sink;
   public Object extra;
   /** Latency samples waiting to be aggregated, per event type. */
   public final Map<Object, Object> pendingLatencies = new HashMap<>();

   public TelemetryLogger(String appName, String appPackage, OptionalValue versionOverride, Supplier<String> versionSource, LogSink<LogRequest> sink) {
      this.appName = appName;
      this.appPackage = appPackage;
      this.versionOverride = versionOverride;
      this.versionSource = versionSource;
      this.sink = sink;
   }

   public String appName() {
      return appName;
   }

   /** Nearest-rank percentile of an ascending list: 0 gives the first value, 100 the last. */
   public static long percentile(List<Long> sorted, double p) {
      // Example: p = 50 over four values gives rank ceil(2.0) = 2, the second value. p = 90 gives
      // ceil(3.6) = 4, the last value.
      int rank = (int)Math.ceil(p / 100 * sorted.size());
      // Rank 0 (p = 0) is clamped to index 0. An empty list throws here, and so does p above 100.
      return sorted.get(Math.max(0, rank - 1));
   }
}
