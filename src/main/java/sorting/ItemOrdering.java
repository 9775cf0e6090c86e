package sorting;

import eval.EvalContext;
import model.Item;

public final class ItemOrdering {
   public static final int BY_NAME = 1;

   // Mode BY_NAME sorts by name; every other mode keeps the items' positions.
   public static Comparable<?> sortKey(int mode, Item item, EvalContext context) {
      // Names and boxed longs do not compare with each other; keep one mode per sort.
      return mode == BY_NAME ? item.name : (Comparable<?>) item.position;
   }
}
