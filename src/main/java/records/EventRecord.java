package records;

/** A download event's record; the int only tells the role. Unset values stay null. */
public class EventRecord {
   public Object errorCode;
   public Object status;
   public Long detail;
   public Object options;
   public Long durationMs;

   /**
    * kind is not stored; every field starts null.
    */
   public EventRecord(int kind) {
   }
}
