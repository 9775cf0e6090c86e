package holders;

/** One value of the options builder; the arguments only tell the role. */
public class Slot {
   public Object value;

   /**
    * Neither argument is stored; value starts null.
    */
   public Slot(char mark, int kind) {
   }
}
