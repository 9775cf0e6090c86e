/*
 * Orders Item objects by a sort key that ItemOrdering derives from the configured mode and the
 * evaluation context, then hands the two keys to Comparisons.compareValues for the result.
 */
package shadow;

import java.util.Comparator;

import events.Comparisons;

import model.Item;

import eval.EvalContext;

import sorting.ItemOrdering;

public final class ShadowComparator implements Comparator {
   public final ItemOrdering ordering;
   public final SortConfig config;
   public final EvalContext context;

   public ShadowComparator(ItemOrdering ordering, SortConfig config, EvalContext context) {
      this.ordering = ordering;
      this.config = config;
      this.context = context;
   }

   /**
    * Both keys are recomputed on every call; an argument that is not an Item fails with
    * ClassCastException.
    */
   public final int compare(Object left, Object right) {
      Item leftItem = (Item)left;
      Item rightItem = (Item)right;
      int mode = this.config.mode;
      return Comparisons.compareValues(ItemOrdering.sortKey(mode, leftItem, this.context), ItemOrdering.sortKey(mode, rightItem, this.context));
   }
}
