package envelope;

/** A log payload: the event type, where it came from, and the event's own fields. */
public class EventEnvelope {
   /**
    * All fields start null and are set directly by whoever fills the envelope.
    */
   public Object type;
   public Object source;
   public Object event;
   public Object modelType;
   public Object stats;
}
