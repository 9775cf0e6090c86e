package requests;

import envelope.EventEnvelope;
import headers.HeaderBuilder;

/** A telemetry request: the event envelope and, once stamped, its header. */
public class LogRequest {
   public final EventEnvelope payload;
   public HeaderBuilder header;

   /**
    * flags is not stored; header stays null until stamped.
    */
   public LogRequest(EventEnvelope payload, int flags) {
      this.payload = payload;
   }
}
