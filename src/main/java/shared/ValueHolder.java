package shared;

/** Four open slots; the constructor's arguments only tell which role an instance plays. */
public final class ValueHolder {
   public Object first;
   public Object second;
   public Object third;
   public Object fourth;

   /**
    * Neither argument is stored; all four slots start null.
    */
   public ValueHolder(int kind, boolean flag) {
   }
}
