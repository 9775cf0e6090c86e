package logging;

import headers.HeaderBuilder;

/** A log record: its payload and, once stamped, its header. */
public class LogRecord {
   public final Object payload;
   /**
    * Null until a header is stamped; payload is fixed at construction.
    */
   public HeaderBuilder header;

   public LogRecord(Object payload) {
      this.payload = payload;
   }
}
