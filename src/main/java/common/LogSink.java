package common;

/** Where a logger hands its finished records. */
public interface LogSink<T> {
   /**
    * Receives each record after the logger has finished building it.
    */
   void send(T record);
}
