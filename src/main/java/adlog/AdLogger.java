/*
 * Logs ad errors, with their cause, under the "Ads" log tag.
 */
package adlog;

import android.util.Log;

public final class AdLogger {
   public static void error(String message, Throwable cause) {
      Log.e("Ads", message, cause);
   }
}
